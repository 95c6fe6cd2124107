package com.red.betterfly.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /**
     * Calls back at once when the permission is held, else requests it under requestCode.
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode, PermissionRequestSuccessCallBack callBack) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callBack.onHasPermission();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * true only for a non-empty result in which every permission was granted.
     */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Reports whether all permissions are held; else the refused ones, or those of them that may
     * not be asked again (an activity can tell that).
     */
    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = new ArrayList<>();
        List<String> dontAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                if (context instanceof Activity && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    dontAsk.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else if (!dontAsk.isEmpty()) {
            callBack.onUserHasAlreadyTurnedDownAndDontAsk(dontAsk.toArray(new String[0]));
        } else {
            callBack.onUserHasAlreadyTurnedDown(denied.toArray(new String[0]));
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
