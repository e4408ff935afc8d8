/*
 * Helpers for the shared progress dialog: showProgress only sets its message and makes it
 * non-cancelable without showing it, and dismissProgress closes it only when it is showing.
 */
package com.weltato.sysabexGollerCepte.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class ActivityUtils {

    public static void showProgress(Activity activity, ProgressDialog dialog) {
        if (activity.isFinishing() || dialog == null)
            return;
        dialog.setMessage("Yükleniyor...");
        dialog.setCancelable(false);
    }

    public static void dismissProgress(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
