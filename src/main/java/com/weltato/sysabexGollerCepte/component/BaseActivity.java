/*
 * Base for the app's activities: onCreate runs a connectivity check that reports to the subclass's
 * onFailCreate, and progress and event logging helpers are shared by every subclass. Subclasses
 * must supply onFailCreate and onFindViews.
 */
package com.weltato.sysabexGollerCepte.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.weltato.sysabexGollerCepte.GollerCepteBaseApp;
import com.weltato.sysabexGollerCepte.service.task.APITaskManager;
import com.sysabex.utils.AlertExtensionKt;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One key for both add and remove, so dismissProgress removes what showProgress added.
     */
    private static final String PROGRESS_KEY = "baseActivityProgress";

    public abstract void onFailCreate(boolean connected);

    public abstract void onFindViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when a subclass calls super.onCreate, before its own setup, so onFailCreate(false)
        // can arrive before the subclass has set its content view.
        checkConnection(this, this::onFailCreate);
    }

    /**
     * Without a connection, calls onFail(false) and shows an alert whose retry calls onFail(true).
     */
    public static void checkConnection(Context context, FailCallback onFail) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, a null info, counts as offline.
        if (info != null && info.isConnected())
            return;
        onFail.onFailCreate(false);
        // The retry handler only calls onFail(true); checking the connection again is up to the
        // callback.
        AlertExtensionKt.showAlert(context, GollerCepteBaseApp.getInstance().getGlobals().getAppName(),
                "İnternet bağlantısı yok.", "Tekrar dene", null, null,
                (dialog, which) -> onFail.onFailCreate(true), null, null, false);
    }

    public interface FailCallback {
        void onFailCreate(boolean retry);
    }

    public void showProgress() {
        APITaskManager.getInstance().addProgress(this, PROGRESS_KEY);
    }

    public void dismissProgress() {
        APITaskManager.getInstance().removeProgress(PROGRESS_KEY);
    }

    public void onMsisdnFound() {
    }

    /**
     * Analytics stand-in: the event is written to the log.
     */
    public void logEvent(String event) {
        Log.i("Analytics", event);
    }
}
