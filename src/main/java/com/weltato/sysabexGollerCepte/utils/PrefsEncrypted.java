/*
 * Reads and writes strings in a private SharedPreferences file named prefs_encrypted, fetched from
 * the application instance on each call. Writes use apply(), so they reach memory at once and disk
 * later.
 */
package com.weltato.sysabexGollerCepte.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltato.sysabexGollerCepte.GollerCepteBaseApp;

/**
 * The app's stored settings.
 */
public class PrefsEncrypted {

    private static SharedPreferences prefs() {
        return GollerCepteBaseApp.getInstance().getSharedPreferences("prefs_encrypted", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
