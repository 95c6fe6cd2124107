package com.red.betterfly.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class Pref {

    public static void saveBoolean(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * true when the key was never saved.
     */
    public static boolean getBooleanDefTrue(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }
}
