package com.superfile.filemnger.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.red.betterfly.util.TagUtil;

/**
 * Logs which package was added, removed or replaced.
 */
public class UnInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TagUtil.TagDebug(intent.getAction() + " " + intent.getDataString());
    }
}
