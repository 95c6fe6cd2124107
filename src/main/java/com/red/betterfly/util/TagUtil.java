package com.red.betterfly.util;

import android.util.Log;

public class TagUtil {
    private static final String TAG = "redian";

    public static void TagDebug(String msg) {
        Log.d(TAG, msg);
    }
}
