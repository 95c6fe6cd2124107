package com.red.betterfly.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every listener whether the file-scan permission was granted or refused. One instance for
 * the application.
 */
public class PermissionVerifyListenerUtils {
    private static PermissionVerifyListenerUtils instance;
    private final Context appContext;
    private final List<PermissionVerifyListener> listeners = new ArrayList<>();

    private PermissionVerifyListenerUtils(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized PermissionVerifyListenerUtils getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PermissionVerifyListenerUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(PermissionVerifyListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void addSuccess() {
        for (PermissionVerifyListener listener : new ArrayList<>(listeners)) {
            listener.onVerifySuccess();
        }
    }

    public void addFail() {
        for (PermissionVerifyListener listener : new ArrayList<>(listeners)) {
            listener.onVerifyFail();
        }
    }

    public interface PermissionVerifyListener {
        void onVerifySuccess();

        void onVerifyFail();
    }
}
