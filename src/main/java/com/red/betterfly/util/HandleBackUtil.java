package com.red.betterfly.util;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class HandleBackUtil {

    /**
     * Pops the activity's fragment back stack. false when it had no entry.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
