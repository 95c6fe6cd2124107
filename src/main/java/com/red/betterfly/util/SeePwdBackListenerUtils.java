package com.red.betterfly.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the screenshot of the WiFi share QR code, or its failure, from the capture side to every
 * listener. One instance for the application.
 */
public class SeePwdBackListenerUtils {
    private static SeePwdBackListenerUtils instance;
    private final Context appContext;
    private final List<SeePwdBackListener> listeners = new ArrayList<>();

    private SeePwdBackListenerUtils(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized SeePwdBackListenerUtils getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SeePwdBackListenerUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(SeePwdBackListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(SeePwdBackListener listener) {
        listeners.remove(listener);
    }

    public void seePwdSuccess(String path) {
        for (SeePwdBackListener listener : new ArrayList<>(listeners)) {
            listener.onSeePwdSuccess(path);
        }
    }

    public void seePwdFail() {
        for (SeePwdBackListener listener : new ArrayList<>(listeners)) {
            listener.onSeePwdFail();
        }
    }

    public interface SeePwdBackListener {
        void onSeePwdSuccess(String path);

        void onSeePwdFail();
    }
}
