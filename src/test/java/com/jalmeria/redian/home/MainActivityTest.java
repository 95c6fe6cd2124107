package com.jalmeria.redian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.jalmeria.redian.R;
import com.jalmeria.redian.ui.ToolFragment;
import com.red.betterfly.billing.AccountServer;
import com.red.betterfly.db.SettingParameter;
import com.red.betterfly.util.PermissionVerifyListenerUtils;
import com.red.betterfly.view.MovFragment;
import com.red.betterfly.view.SearchIndexFragment;
import com.red.betterfly.view.WebActivity;
import com.red.betterfly.widget.DutyDialog;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Selects a tab the way a tap on the tab bar does. */
    public static void selectTab(Activity activity, int position) {
        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void startsWithThreeTabsAndTheHomeTabShown() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        CommonTabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTitleView(0).getText().toString());
        assertEquals("工具箱", tabs.getTitleView(1).getText().toString());
        assertEquals("我的", tabs.getTitleView(2).getText().toString());
        FragmentManager fm = activity.getSupportFragmentManager();
        assertFalse(fm.findFragmentByTag("videoFragment").isHidden());
        assertTrue(fm.findFragmentByTag("wifiFragment").isHidden());
        assertTrue(fm.findFragmentByTag("setFragment").isHidden());
    }

    @Test
    public void selectingATabShowsItsFragmentOnly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        selectTab(activity, 2);
        assertTrue(fm.findFragmentByTag("videoFragment").isHidden());
        assertTrue(fm.findFragmentByTag("wifiFragment").isHidden());
        assertFalse(fm.findFragmentByTag("setFragment").isHidden());
        selectTab(activity, 1);
        assertFalse(fm.findFragmentByTag("wifiFragment").isHidden());
        assertTrue(fm.findFragmentByTag("setFragment").isHidden());

        // A recreate keeps one set of tabs and the selected one.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        fm = activity.getSupportFragmentManager();
        assertEquals(3, fm.getFragments().size());
        assertFalse(fm.findFragmentByTag("wifiFragment").isHidden());
        assertTrue(fm.findFragmentByTag("videoFragment").isHidden());
        assertEquals(1, ((CommonTabLayout) activity.findViewById(R.id.tab_layout)).getCurrentTab());

        // After a search result has replaced the body, the tabs still switch.
        activity.showVipSearchFragment(11, "kw");
        selectTab(activity, 2);
        assertTrue(fm.findFragmentById(R.id.fl_body) instanceof SetFragment);
        selectTab(activity, 1);
        assertSame(fm.findFragmentByTag("wifiFragment"), fm.findFragmentById(R.id.fl_body));
    }

    @Test
    public void backPressAsksBeforeLeaving() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        exit.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAVipSearchBringsTheSearchIndex() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        activity.showVipSearchFragment(11, "kw");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.fl_body) instanceof MovFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.fl_body) instanceof SearchIndexFragment);
    }

    @Test
    public void accountServerAnswerDecidesVip() throws Exception {
        AccountServer server = new AccountServer();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("account_server", server.url()).commit();
            final SettingParameter spf = new SettingParameter();
            // No date: a VIP whose stored date has passed is asked again and loses VIP.
            spf.setIsVip(true);
            spf.setExpiredate("2000-01-01");
            Robolectric.setupActivity(MainActivity.class);
            waitFor(() -> !spf.getIsVip());
            server.setExpireDate("2999-01-01");
            Robolectric.setupActivity(MainActivity.class);
            waitFor(spf::getIsVip);
            server.setExpireDate("2001-01-01");
            spf.setIsVip(false);
            Robolectric.setupActivity(MainActivity.class);
            waitFor(() -> "2001-01-01".equals(spf.getExpiredate()));
            assertFalse(spf.getIsVip());
        } finally {
            server.stop();
        }
    }

    @Test
    public void fileScanPermissionResultIsShownAndTold() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[][] results = {{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}};
        String[] texts = {"文件信息权限申请成功,正在扫描本地视频文件，请稍后", "权限被拒绝，无法扫描本地视频文件"};
        final List<String> told = new ArrayList<>();
        PermissionVerifyListenerUtils.getInstance(RuntimeEnvironment.getApplication()).addListener(new PermissionVerifyListenerUtils.PermissionVerifyListener() {
            @Override
            public void onVerifySuccess() {
                told.add("success");
            }

            @Override
            public void onVerifyFail() {
                told.add("fail");
            }
        });
        for (int i = 0; i < 2; i++) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            activity.onRequestPermissionsResult(1, permissions, results[i]);
            shadowOf(Looper.getMainLooper()).idle();
            TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
            assertEquals(texts[i], snackbar.getText().toString());
        }
        assertEquals(List.of("success", "fail"), told);
    }

    @Test
    public void disclaimerIsAskedUntilAgreed() {
        Robolectric.setupActivity(MainActivity.class);
        Dialog duty = ShadowDialog.getLatestDialog();
        assertTrue(duty instanceof DutyDialog && duty.isShowing());
        Button no = duty.findViewById(R.id.no);
        assertEquals("不同意", no.getText().toString());
        no.performClick();
        assertFalse(duty.isShowing());
        assertSame(duty, ShadowDialog.getLatestDialog());

        Robolectric.setupActivity(MainActivity.class);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(duty, again);
        assertTrue(again instanceof DutyDialog);
        Button yes = again.findViewById(R.id.yes);
        assertEquals("同意", yes.getText().toString());
        yes.performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getBoolean(MainActivity.HAS_DUTY, false));

        Robolectric.setupActivity(MainActivity.class);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cameraAnswerReachesTheToolTab() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        selectTab(activity, 1);
        activity.findViewById(R.id.title_qrcode_btn).performClick();
        assertEquals(ToolFragment.REQUEST_CODE_CAMERA, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] camera = {Manifest.permission.CAMERA};
        activity.onRequestPermissionsResult(ToolFragment.REQUEST_CODE_CAMERA, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(ToolFragment.REQUEST_CODE_CAMERA, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void scanResultOpensALinkOrShowsTheText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        selectTab(activity, 1);
        scan(activity, "http://example.com/a");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/a", web.getStringExtra("url"));
        scan(activity, "hello");
        assertEquals("扫描结果为：hello", ShadowToast.getTextOfLatestToast());
        scan(activity, "");
        assertEquals("扫描结果为空", ShadowToast.getTextOfLatestToast());
    }

    private static void scan(MainActivity activity, String result) {
        activity.findViewById(R.id.title_qrcode_btn).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result_string", result));
    }
}
