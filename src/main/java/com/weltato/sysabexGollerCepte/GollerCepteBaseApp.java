/*
 * Application class holding app-wide state: the instance set in onCreate, one globals object and a
 * Picasso built on first use. getInstance returns null until onCreate has run.
 */
package com.weltato.sysabexGollerCepte;

import android.app.Application;

import com.squareup.picasso.Picasso;
import com.weltato.sysabexGollerCepte.utils.GCGlobalsBase;
import com.weltato.sysabexGollerCepte.utils.PrefsEncrypted;

public class GollerCepteBaseApp extends Application {

    private static GollerCepteBaseApp instance;
    private final GCGlobalsBase globals = new GCGlobalsBase();
    private Picasso picasso;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static GollerCepteBaseApp getInstance() {
        return instance;
    }

    public GCGlobalsBase getGlobals() {
        return globals;
    }

    public Picasso getPicasso() {
        if (picasso == null)
            picasso = new Picasso.Builder(this).build();
        return picasso;
    }

    public boolean getPushIsMuted() {
        // The mute flag is stored as text. Anything but "true" (case ignored) reads as false, and
        // the default applies when the setting is absent.
        return Boolean.parseBoolean(PrefsEncrypted.getString("pushIsMuted", "false"));
    }
}
