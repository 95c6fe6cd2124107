package com.jalmeria.redian;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its instance is kept from onCreate on, before any activity starts.
 */
public class VApp extends Application {
    private static VApp app;

    public static VApp getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
