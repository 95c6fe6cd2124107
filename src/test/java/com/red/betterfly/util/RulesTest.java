/*
 * Unit tests for three helpers: TimeUtil.compare on date strings,
 * PermissionUtils.isPermissionRequestSuccess on grant results, and onRequestMorePermissionsResult,
 * which reports through one of three callbacks.
 */
package com.red.betterfly.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void paidUntilALaterDate() {
        // True only when the second date is strictly later; equal, earlier, unparsable or a null
        // first date all give false.
        assertTrue(TimeUtil.compare("2026-12-15", "2026-12-16"));
        assertFalse(TimeUtil.compare("2026-12-15", "2026-12-15"));
        assertFalse(TimeUtil.compare("2026-12-15", "2026-12-14"));
        assertFalse(TimeUtil.compare("2026-12-15", "soon"));
        assertFalse(TimeUtil.compare(null, "2026-12-16"));
    }

    @Test
    public void requestSucceedsOnlyWhenAllAreGranted() {
        // Null and empty results count as failure, and one denial among grants fails the whole
        // request.
        assertFalse(PermissionUtils.isPermissionRequestSuccess(null));
        assertFalse(PermissionUtils.isPermissionRequestSuccess(new int[0]));
        assertFalse(PermissionUtils.isPermissionRequestSuccess(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertTrue(PermissionUtils.isPermissionRequestSuccess(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void morePermissionsResultTellsWhatIsMissing() {
        final String camera = Manifest.permission.CAMERA;
        final String location = Manifest.permission.ACCESS_FINE_LOCATION;
        Activity activity = Robolectric.setupActivity(Activity.class);
        final StringBuilder said = new StringBuilder();
        PermissionUtils.PermissionCheckCallBack callBack = new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                said.append("has;");
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                said.append("down:").append(String.join(",", permission)).append(';');
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                said.append("dontAsk:").append(String.join(",", permission)).append(';');
            }
        };
        String[] both = {camera, location};
        // Camera is granted, so only location can appear in the reports.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // With a rationale to show, the denial is reported as turned down.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(location, true);
        PermissionUtils.onRequestMorePermissionsResult(activity, both, callBack);
        // Without a rationale it counts as turned down with do-not-ask.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(location, false);
        PermissionUtils.onRequestMorePermissionsResult(activity, both, callBack);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        PermissionUtils.onRequestMorePermissionsResult(activity, both, callBack);
        // Each call reports exactly one callback, in order, naming only the missing permission.
        assertEquals("down:" + location + ";dontAsk:" + location + ";has;", said.toString());
    }
}
