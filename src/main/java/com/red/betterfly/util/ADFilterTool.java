package com.red.betterfly.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class ADFilterTool {

    /**
     * Whether the feature tag is switched on in the app's stored settings; off when unset.
     */
    public static boolean isTagEnable(Context context, String tag) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(tag, false);
    }
}
