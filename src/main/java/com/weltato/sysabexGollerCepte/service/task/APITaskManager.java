package com.weltato.sysabexGollerCepte.service.task;

import android.app.Activity;
import android.app.ProgressDialog;

import com.weltato.sysabexGollerCepte.utils.ActivityUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one progress dialog while any registered key is pending.
 */
public class APITaskManager {

    private static APITaskManager instance;
    private final Set<String> pending = new HashSet<>();
    private ProgressDialog dialog;

    public static APITaskManager getInstance() {
        if (instance == null)
            instance = new APITaskManager();
        return instance;
    }

    public void addProgress(Activity activity, String key) {
        if (activity == null || activity.isFinishing())
            return;
        pending.add(key);
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            ActivityUtils.dismissProgress(dialog);
            dialog = new ProgressDialog(activity);
            dialog.setOwnerActivity(activity);
            ActivityUtils.showProgress(activity, dialog);
        }
        if (!dialog.isShowing())
            dialog.show();
    }

    public void removeProgress(String key) {
        pending.remove(key);
        if (pending.isEmpty())
            ActivityUtils.dismissProgress(dialog);
    }
}
