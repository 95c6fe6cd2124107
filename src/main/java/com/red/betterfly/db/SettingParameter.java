package com.red.betterfly.db;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalmeria.redian.VApp;

/**
 * The account settings, kept in the app's preferences.
 */
public class SettingParameter {
    private SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(VApp.getAppContext());

    public String getExpiredate() {
        return sp.getString("expiredate", "");
    }

    public void setExpiredate(String expiredate) {
        sp.edit().putString("expiredate", expiredate).apply();
    }

    public boolean getIsVip() {
        return sp.getBoolean("is_vip", false);
    }

    public void setIsVip(boolean isVip) {
        sp.edit().putBoolean("is_vip", isVip).apply();
    }

    public void setYunBos(String yunBos) {
        sp.edit().putString("yun_bos", yunBos).apply();
    }

    public void setAdBlock(String adBlock) {
        sp.edit().putString("ad_block", adBlock).apply();
    }
}
