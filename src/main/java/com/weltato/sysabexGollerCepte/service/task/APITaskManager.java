/*
 * Counts pending API calls by key and keeps one ProgressDialog tied to the activity that asked for
 * it. addProgress creates or reuses the dialog and records the key, and removeProgress drops the
 * key and dismisses the dialog once no keys remain. Both methods go through runOnMain, so they
 * touch the set and the dialog only on the main thread.
 */
package com.weltato.sysabexGollerCepte.service.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.weltato.sysabexGollerCepte.utils.ActivityUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one progress dialog while any registered key is pending. Calls from other threads (the
 * live stream's) are carried out on the main thread.
 */
public class APITaskManager {

    private static APITaskManager instance;
    /**
     * A set, so adding the same key twice records it once and a single removeProgress clears it.
     */
    private final Set<String> pending = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    public static APITaskManager getInstance() {
        if (instance == null)
            instance = new APITaskManager();
        return instance;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, before the caller returns; from another thread
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            mainHandler.post(runnable);
    }

    public void addProgress(Activity activity, String key) {
        runOnMain(() -> {
            if (activity == null || activity.isFinishing())
                return;
            // A new dialog is made when none exists yet or when the request comes from an activity
            // other than the current owner.
            if (dialog == null || dialog.getOwnerActivity() != activity) {
                // Keys left by another screen no longer hold the dialog.
                pending.clear();
                // The old dialog is dismissed before it is replaced, since its reference is lost
                // afterwards.
                ActivityUtils.dismissProgress(dialog);
                dialog = new ProgressDialog(activity);
                dialog.setOwnerActivity(activity);
                // This only sets the message and makes the dialog non-cancelable; the show call
                // below displays it.
                ActivityUtils.showProgress(activity, dialog);
            }
            pending.add(key);
            // A reused dialog that an earlier removeProgress dismissed is shown again here.
            if (!dialog.isShowing())
                dialog.show();
        });
    }

    public void removeProgress(String key) {
        runOnMain(() -> {
            pending.remove(key);
            // An unknown key still leads to a dismiss when the set is empty, for example a
            // removeProgress with no addProgress before it.
            if (pending.isEmpty())
                ActivityUtils.dismissProgress(dialog);
        });
    }
}
