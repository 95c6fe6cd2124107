/*
 * Robolectric tests that open MainActivity, switch to its second tab and drive the tool screen
 * through its views, dialogs, toasts and started intents. Each test calls start first, which
 * grants the listed permissions and creates the activity held in the shared field; the helpers
 * click and nextStarted read that activity, and the dialog helpers read the latest dialog. The
 * see-password tests walk the gates in the order the app asks them: rating, location, storage,
 * then the accessibility service, with the Huawei case cutting in ahead of them. HelpService's
 * static flags and QR decoding are exercised directly, and the last test checks that each tool
 * screen can start.
 */
package com.jalmeria.redian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalmeria.redian.HelpService;
import com.jalmeria.redian.R;
import com.jalmeria.redian.home.MainActivity;
import com.jalmeria.redian.home.MainActivityTest;
import com.red.betterfly.util.SeePwdBackListenerUtils;
import com.red.betterfly.view.SafeTestActivity;
import com.red.betterfly.view.SignalStrengActivity;
import com.red.betterfly.view.SpeedTestActivity;
import com.red.betterfly.view.WebActivity;
import com.red.betterfly.widget.HaopingDialog;
import com.superfile.filemnger.ui.category.storage.StorageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolFragmentTest {
    /**
     * The exact manual-mode tips text: two tests compare whole dialog messages with it, so any
     * change to the app's wording must be copied here.
     */
    private static final String SELF_HELP = "解析密码失败可选用手动模式，先观看手动模式教程，去系统的WIFI设置界面点到wifi分享二维码界面，然后截图，截图后点击下面选择图片选择该截图的图片进行wifi密码解析。";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until start runs, so every helper that touches it needs start called first.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Reset before every test because the see-password flow branches on the maker; only the
        // Huawei test overrides it, after this runs.
        ShadowBuild.setManufacturer("Google");
    }

    /**
     * Permissions are granted before the activity is built so the fragment sees them at its first
     * check; with no arguments nothing is granted, which leaves the location gate closed.
     */
    private void start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        activity = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.selectTab(activity, 1);
    }

    /**
     * Throws NullPointerException if the id is not in the current layout, so start must already
     * have shown tab 1.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses a dialog button; AlertDialog hands the click on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the message the shadow recorded; a dialog built without a message makes this throw.
     */
    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Encodes the text as a 240 by 240 QR matrix, paints each set module black and each clear one
     * white, and saves it as PNG so the decoder later reads the same pixels; returns the file
     * path.
     */
    private String qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // A fresh temp name per call, so a test can make several pictures without overwriting one.
        File file = File.createTempFile("wifi", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Each call takes the next recorded intent off the shadow's queue, so a second call does not
     * return the same intent again.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void wifiSwitchTurnsWifiOffAndOn() {
        // No permissions: the Wi-Fi switch needs none.
        start();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        Switch open = activity.findViewById(R.id.open);
        // Robolectric's Wi-Fi starts enabled, and the switch must mirror that at launch.
        assertTrue(wifi.isWifiEnabled() && open.isChecked());
        // setChecked fires the listener at once, so the manager and the views are already updated
        // on the next line.
        open.setChecked(false);
        assertFalse(wifi.isWifiEnabled());
        assertEquals("wifi已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals("wifi未打开", ((TextView) activity.findViewById(R.id.current_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.see_wifi_pwd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refresh).getVisibility());
        open.setChecked(true);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("wifi已打开", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void seePwdAsksForARatingUntilRatedThenNeedsLocation() {
        // Written before start so the fragment reads the flag when it is created; commit writes
        // synchronously, unlike apply.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_show_haoping_tag", true).commit();
        start();
        // Without an app store the rating is not counted and is asked again.
        shadowOf(app).checkActivities(true);
        click(R.id.rl_see_pwd);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_hao_btn).performClick();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
        // Turned off so the market intent is recorded instead of failing, which counts the rating.
        shadowOf(app).checkActivities(false);
        click(R.id.rl_see_pwd);
        HaopingDialog rating = (HaopingDialog) ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.ok_hao_btn).performClick();
        assertEquals(Uri.parse("market://details?id=com.jalmeria.redian"), nextStarted().getData());
        // Rated now, so the flow moves on to the location gate, which fails because start granted
        // nothing.
        click(R.id.rl_see_pwd);
        assertEquals("需要开启定位权限，才能获取附近的wifi列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seePwdOnHuaweiOffersManualModeOnly() {
        // Set after setUp and before start, so the fragment sees the new maker from creation.
        ShadowBuild.setManufacturer("HUAWEI");
        start();
        // No permissions are granted, yet the Huawei notice appears, so it comes before every
        // permission gate.
        click(R.id.see_wifi_pwd);
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("华为手机暂时只支持手动模式"));
    }

    @Test
    public void seePwdAsksForStorageThenForAccessibility() {
        // Location only, which leaves storage as the next gate.
        start(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(R.id.rl_see_pwd);
        AlertDialog storage = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("申请文件存储权限", shadowOf(storage).getTitle().toString());
        // The negative button is the one that requests the permission, as the recorded request
        // code shows.
        press(storage, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ToolFragment.REQUEST_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Empty result arrays are delivered; the flow still goes on to the accessibility dialog.
        activity.onRequestPermissionsResult(ToolFragment.REQUEST_EXTERNAL_STORAGE, new String[0], new int[0]);
        AlertDialog accessibility = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要为WiFi密码查看开启【无障碍】功能才能查看WiFi密码。", message(accessibility));
        press(accessibility, DialogInterface.BUTTON_NEGATIVE);
        // Refusing the service opens the tutorial page as a url extra.
        assertEquals("file:///android_asset/accessibility.html", nextStarted().getStringExtra("url"));
    }

    @Test
    public void seePwdWithTheServiceOnOffersTheScreenshot() {
        Intent intent = new Intent("android.accessibilityservice.AccessibilityService").setPackage(app.getPackageName());
        // Takes the app's own accessibility service from its manifest; get(0) throws if none is
        // declared.
        ResolveInfo service = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setComponentName(new android.content.ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
        AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Marking it enabled here, before start, makes the fragment see the service as on.
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        // Both permissions granted, so only the service state decides what the flow shows.
        start(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.rl_see_pwd);
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("接下来Wifi密码查看将会开启截屏功能"));
    }

    @Test
    public void helpServiceClicksTheShareEntryOncePerTry() {
        // HelpService keeps its result data and clicked-share flag in static state, shared across
        // instances and tests, so both are set at the start and cleared at the end.
        HelpService service = Robolectric.setupService(HelpService.class);
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo share = AccessibilityNodeInfo.obtain();
        share.setText("分享");
        share.setClickable(true);
        shadowOf(root).addChild(share);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        HelpService.setResultData(null);
        HelpService.setClickedShare(false);
        service.onAccessibilityEvent(event);
        // With no result data the service does nothing, even though a clickable share node is on
        // screen.
        assertTrue(shadowOf(share).getPerformedActions().isEmpty());
        HelpService.setResultData(new Intent());
        service.onAccessibilityEvent(event);
        // Two events but one click: the first click sets the flag, which blocks the second.
        service.onAccessibilityEvent(event);
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(share).getPerformedActions());
        // Clearing the flag allows one more click, making two in total.
        HelpService.setClickedShare(false);
        service.onAccessibilityEvent(event);
        assertEquals(2, shadowOf(share).getPerformedActions().size());
        // Cleared so a later test starts with no result data.
        HelpService.setResultData(null);
    }

    @Test
    public void reportedScreenshotShowsTheWifiOrManualMode() throws Exception {
        start();
        // In the Wi-Fi QR text S gives the name and P the password, so S:Home and P:abc123 appear
        // as Home and abc123 in the message.
        SeePwdBackListenerUtils.getInstance(app).seePwdSuccess(qrPicture("WIFI:S:Home;T:WPA;P:abc123;;"));
        assertEquals("WIFI名称：Home \n \nWIFI密码：abc123", message(ShadowAlertDialog.getLatestAlertDialog()));
        // A failed attempt shows the manual-mode tips instead.
        SeePwdBackListenerUtils.getInstance(app).seePwdFail();
        assertEquals(SELF_HELP, message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void manualModeReadsAPickedQrPicture() throws Exception {
        start(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(R.id.rl_hand);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(SELF_HELP, message(tips));
        // The positive button opens the image picker for a result.
        press(tips, DialogInterface.BUTTON_POSITIVE);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The password is quoted and holds a semicolon, so decoding must drop the quotes and keep
        // the inner semicolon instead of ending the field there: "ab;c" comes back as ab;c.
        File picture = new File(qrPicture("WIFI:S:Home;T:WPA;P:\"ab;c\";;"));
        // The picked file goes back through the activity, as the picker would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("WIFI名称：Home \n \nWIFI密码：ab;c", message(ShadowAlertDialog.getLatestAlertDialog()));

        click(R.id.title_self_btn);
        // The neutral button of the help dialog opens the manual-mode tutorial.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent help = nextStarted();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("file:///android_asset/self.html", help.getStringExtra("url"));
        // Starting WebActivity with that intent checks the title it shows for this page.
        assertEquals("手动模式教程", Robolectric.buildActivity(WebActivity.class, help).setup().get().getTitle().toString());
    }

    @Test
    public void eachToolTileOpensItsScreen() {
        start();
        // Parallel arrays: tile i must open screen i, so keep both in the same order and length.
        int[] tiles = {R.id.rl_test, R.id.rl_find, R.id.rl_wu, R.id.rl_signal};
        Class<?>[] screens = {SafeTestActivity.class, SpeedTestActivity.class, StorageActivity.class, SignalStrengActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
            // Builds each screen to check it can be created and laid out without throwing.
            Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
        }
    }
}
