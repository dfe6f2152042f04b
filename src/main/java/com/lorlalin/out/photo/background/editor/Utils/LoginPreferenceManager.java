/*
 * Reads and writes boolean flags in the private "LoginPreference" file. apply updates memory at
 * once and writes to disk later.
 */
package com.lorlalin.out.photo.background.editor.Utils;

import android.content.Context;

public class LoginPreferenceManager {
    private static final String PREFS = "LoginPreference";

    public static boolean GetbooleanData(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void SavebooleanData(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
