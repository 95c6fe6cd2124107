package com.red.betterfly.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.jalmeria.redian.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**
     * Asks the account server, off the main thread, for the VIP expiry date. The answer goes to
     * the handler as message 19 with the date text as obj: "" when the server has none or can't be
     * reached. The server is the stored setting account_server, else R.string.account_server.
     */
    public static void getPayMessage(Activity activity, final Handler handler) {
        Context context = activity.getApplicationContext();
        final String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("account_server", context.getString(R.string.account_server));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + "/expiredate").openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        String line = reader.readLine();
                        reader.close();
                        if (line != null) date = line.trim();
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    TagUtil.TagDebug("getPayMessage failed: " + e);
                }
                handler.obtainMessage(19, date).sendToTarget();
            }
        }).start();
    }
}
