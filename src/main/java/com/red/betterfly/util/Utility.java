package com.red.betterfly.util;

import android.os.Build;

public class Utility {

    /**
     * The device's manufacturer and model.
     */
    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
