package com.jalmeria.redian.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalmeria.redian.R;
import com.jalmeria.redian.abs.ui.VActivity;
import com.jalmeria.redian.home.models.AppInfoLite;
import com.jalmeria.redian.home.models.TabEntity;
import com.jalmeria.redian.ui.ToolFragment;
import com.red.betterfly.db.SettingParameter;
import com.red.betterfly.util.HandleBackUtil;
import com.red.betterfly.util.HttpUtil;
import com.red.betterfly.util.PermissionVerifyListenerUtils;
import com.red.betterfly.util.Pref;
import com.red.betterfly.util.TagUtil;
import com.red.betterfly.util.TimeUtil;
import com.red.betterfly.view.MovFragment;
import com.red.betterfly.view.SearchIndexFragment;
import com.red.betterfly.view.SignalStrengFragment;
import com.red.betterfly.view.VideoListFragment;
import com.red.betterfly.widget.DutyDialog;
import com.superfile.filemnger.ui.main.UnInstallReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three bottom tabs as fragments in fl_body. It requests the account expiry date and listens
 * for package add, remove and replace broadcasts.
 */
public class MainActivity extends VActivity {

    public final static String HAS_DUTY = "has_duty";

    //底部tabLayout
    CommonTabLayout tabLayout;
    /**
     * Titles and both icon arrays are read with the same index in initTab, so the icon arrays need
     * at least mTitles.length entries.
     */
    private String[] mTitles = {"首页", "工具箱", "我的"};
    private int[] mIconUnselectIds = {
            R.mipmap.ic_fire_normal,
            R.mipmap.ic_home_normal,
            R.mipmap.ic_care_normal};
    private int[] mIconSelectIds = {
            R.mipmap.ic_fire_selected,
            R.mipmap.ic_home_selected,
            R.mipmap.ic_care_selected};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    //主fragment
    private MovFragment movFragment;//影视

    private ToolFragment toolFragment;//工具

    private SignalStrengFragment signalStrengFragment;//信号强度测试

    private VideoListFragment videoFragment;//首页main

    private MovFragment movFragmentSearch;//搜索
    private SetFragment setFragment;//我的
    private SearchIndexFragment searchIndexFragment;

    //mdialog
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog dialog;

    /**
     * Static. It is set once by the measurement in onCreate and used by startAnimation as the full
     * bar height.
     */
    private static int tabLayoutHeight;

    private UnInstallReceiver mUninstallReceiver;

    private SharedPreferences sp; //SharedPreferences
    private SharedPreferences.Editor editor; //让SharedPreferences可编辑
    private boolean hasDuty; //免责状态

    private SettingParameter spf = new SettingParameter();

    /**
     * When true, SwitchTo replaces fl_body with a new fragment instead of showing and hiding the
     * existing ones.
     */
    private boolean isReturnTAG = false; //切换主界面时，重新加载页面
    private boolean isReturnSearch = false; //切换主界面时，处理搜索返回

    public void setReturnSearch(boolean returnSearch) {
        isReturnSearch = returnSearch;
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Built during construction on the main thread, so messages are handled there. Every case
     * calls msg.obj.toString(), so obj must be non-null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // An empty value leaves the stored setting unchanged.
                case 888:
                    String ybUrl = msg.obj.toString();
                    if (!TextUtils.isEmpty(ybUrl)) {
                        spf.setYunBos(ybUrl);
                    }
                    break;

                // An empty date clears the VIP flag. A non-empty date is stored, and VIP is set
                // from TimeUtil.compare(current date, date).
                case 19://判断账号是否到期
                    String str = msg.obj.toString();
                    if (!TextUtils.isEmpty(str)) {
                        spf.setExpiredate(str);
                        boolean result = TimeUtil.compare(TimeUtil.getCurrentDate(), str);
                        if (result) {
                            TagUtil.TagDebug(" spf.setIsVip is true =" + str);
                            spf.setIsVip(true);
                        } else {
                            TagUtil.TagDebug("spf.setIsVip is false = " + str);
                            spf.setIsVip(false);
                        }
                    } else {
                        spf.setIsVip(false);
                    }
                    break;

                case 111:
                    String adUrl = msg.obj.toString();
                    if (!TextUtils.isEmpty(adUrl)) {
                        spf.setAdBlock(adUrl);
                    }
                    break;

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content view and tabLayout are set up before super.onCreate, so they already exist if
        // the base class touches them there.
        setContentView(R.layout.act_main);

        tabLayout = findViewById(R.id.tab_layout);

        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        //获取Editor
        editor = sp.edit();
        //是否进行了免责
        hasDuty = sp.getBoolean(HAS_DUTY, false);
        if (!hasDuty) {
            showDutyDialog();
        }

        initTab();//初始化底部菜单
        initFragment(savedInstanceState);//默认加载首页
        // measure(0, 0) passes UNSPECIFIED specs, which yields the wrap-content height before any
        // layout pass.
        tabLayout.measure(0, 0);
        tabLayoutHeight = tabLayout.getMeasuredHeight();

        String expDate = spf.getExpiredate();
        // Requests the date when not VIP, or when a stored non-empty date fails the compare
        // against today. The answer arrives in handler case 19.
        if (!spf.getIsVip() || (!TextUtils.isEmpty(expDate) && !TimeUtil.compare(TimeUtil.getCurrentDate(), expDate))) {
            HttpUtil.getPayMessage(this, handler);//请求到期时间
        }

        initExitDialog();
        initBugly();

        // Registered here and unregistered in onDestroy; the two must stay paired.
        mUninstallReceiver = new UnInstallReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: URIs, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");
        registerReceiver(mUninstallReceiver, filter);
    }

    private void initBugly() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1://文件扫描权限申请
                // Request 1 needs two results. Fewer results, as from a cancelled request, return
                // before super is called.
                if (grantResults == null || grantResults.length < 2) return;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //文件权限申请成功
                    Snackbar.make(tabLayout, "文件信息权限申请成功,正在扫描本地视频文件，请稍后", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    PermissionVerifyListenerUtils.getInstance(MainActivity.this).addSuccess();

                } else {
                    PermissionVerifyListenerUtils.getInstance(MainActivity.this).addFail();
                    Snackbar.make(tabLayout, "权限被拒绝，无法扫描本地视频文件", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                break;

            case ToolFragment.REQUEST_WIFI_LOCATION://定位权限
                if (grantResults == null || grantResults.length < 1) return;
                // Found by the tag given to toolFragment in initFragment.
                ToolFragment wifiF = (ToolFragment) getSupportFragmentManager().findFragmentByTag("wifiFragment");

                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Only denial is handled. A grant changes nothing here.
                    Pref.saveBoolean("isVerLocationPermission", false, mActivity);
                    wifiF.rb_open_location.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "定位权限申请失败，可能需要到手机设置-权限管理页面才可以开启", Toast.LENGTH_SHORT).show();
                }

                break;
            // grantResults is not read. The branch depends only on the accessibility service
            // state.
            case ToolFragment.REQUEST_EXTERNAL_STORAGE:
                ToolFragment wifi = (ToolFragment) getSupportFragmentManager().findFragmentByTag("wifiFragment");
                if (wifi.checkEnabledAccessibilityService()) {
                    wifi.showScreenshotTips();
                } else {
                    wifi.showAccessibilityTips();
                }
                break;
            // The camera is requested for the tool fragment, which starts the scan.
            case ToolFragment.REQUEST_CODE_CAMERA:
                getSupportFragmentManager().findFragmentByTag("wifiFragment").onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initTab() {
        for (int i = 0, tabLayoutsize = mTitles.length; i < tabLayoutsize; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * The three tab fragments are added together, each with a tag, in one transaction. After a
     * recreate the restored fragments are removed in that transaction and the saved tab is shown.
     */
    private void initFragment(Bundle savedInstanceState) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int lastTabPosition = 0;
        if (savedInstanceState != null) {
            lastTabPosition = savedInstanceState.getInt("HOME_CURRENT_TAB_POSITION", 0);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) transaction.remove(fragment);
        }

        videoFragment = VideoListFragment.newInstance();
        toolFragment = ToolFragment.newInstance();
        signalStrengFragment = SignalStrengFragment.newInstance();
        movFragment = MovFragment.newInstance(18, "");
        setFragment = SetFragment.newInstance();
        transaction.add(R.id.fl_body, videoFragment, "videoFragment");
        transaction.add(R.id.fl_body, toolFragment, "wifiFragment");
        transaction.add(R.id.fl_body, setFragment, "setFragment");

        transaction.commit();
        // Transactions run in commit order, so this show/hide runs after the adds above.
        SwitchTo(lastTabPosition);
        tabLayout.setCurrentTab(lastTabPosition);

    }

    /**
     * Position is the tab index: 0 home, 1 tools, 2 mine. Other values do nothing. The show/hide
     * path uses commitAllowingStateLoss, so a late tab select does not throw after state is saved.
     * The replace path uses commit, which does throw then.
     */
    public void SwitchTo(int position) {
        FragmentTransaction transaction;
        switch (position) {
            case 2:
                transaction = getSupportFragmentManager().beginTransaction();
                if (isReturnTAG == true) {
                    setFragment = SetFragment.newInstance();
                    // replace removes every fragment in fl_body, hidden ones included. The other
                    // fragment fields then refer to removed instances.
                    transaction.replace(R.id.fl_body, setFragment);
                    transaction.commit();
                } else {
                    transaction.show(setFragment);
                    transaction.hide(videoFragment);
                    transaction.hide(toolFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 1:

                transaction = getSupportFragmentManager().beginTransaction();
                if (isReturnTAG == true) {
                    toolFragment = ToolFragment.newInstance();
                    transaction.replace(R.id.fl_body, toolFragment, "wifiFragment");
                    transaction.commit();
                } else {
                    transaction.hide(setFragment);
                    transaction.hide(videoFragment);
                    transaction.show(toolFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 0:

                transaction = getSupportFragmentManager().beginTransaction();
                if (isReturnTAG == true) {
                    videoFragment = VideoListFragment.newInstance();
                    transaction.replace(R.id.fl_body, videoFragment);
                    transaction.commit();
                } else {
                    transaction.hide(toolFragment);
                    transaction.hide(setFragment);
                    transaction.show(videoFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Replaces the body with a MovFragment for the given model and keyword. Models 11 and 50 make
     * the next back press open the search index; any other model clears that. The tab fragments
     * are gone after the replace, so tab switches then replace too.
     */
    public void showVipSearchFragment(int model, String kw) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        movFragmentSearch = MovFragment.newInstance(model, kw);
        fragmentTransaction.replace(R.id.fl_body, movFragmentSearch);
        fragmentTransaction.commit();
        isReturnTAG = true;

        if (model == 51) {
            isReturnSearch = false;
        } else if (model == 11 || model == 50) {
            isReturnSearch = true;
        } else {
            isReturnSearch = false;
        }
    }

    /**
     * true grows the bar from 0 to tabLayoutHeight while fading in; false reverses both. Height
     * and alpha animate together over 500 ms.
     */
    private void startAnimation(final boolean showOrHide) {
        final ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        final ValueAnimator valueAnimator;
        final ObjectAnimator alpha;
        if (!showOrHide) {
            valueAnimator = ValueAnimator.ofInt(tabLayoutHeight, 0);
            alpha = ObjectAnimator.ofFloat(tabLayout, "alpha", 1f, 0f);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, tabLayoutHeight);
            alpha = ObjectAnimator.ofFloat(tabLayout, "alpha", 0f, 1f);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is an Integer because the animator was built with ofInt.
                layoutParams.height = (int) animation.getAnimatedValue();
                tabLayout.setLayoutParams(layoutParams);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(valueAnimator, alpha);
        set.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabLayout != null) outState.putInt("HOME_CURRENT_TAB_POSITION", tabLayout.getCurrentTab());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(mUninstallReceiver);

    }

    private long mLastTime = 0;

    @Override
    public void onBackPressed() {
        // A back press that returns to the search index does not open the exit dialog.
        if (!isReturnSearch && !HandleBackUtil.handleBackPress(this)) {
            showExitDialog();
        }
        TagUtil.TagDebug("isReturnSearch = " + isReturnSearch);
        if (isReturnSearch) {
            showSearchFragment();
        }
    }

    public void showSearchFragment() {
        TagUtil.TagDebug("showSearchFragment = ");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        searchIndexFragment = SearchIndexFragment.getNewInstance();
        fragmentTransaction.replace(R.id.fl_body, searchIndexFragment);
        fragmentTransaction.commit();

        // Cleared so that only one back press returns to the search index.
        isReturnSearch = false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TagUtil.TagDebug("Main onActivityResult");
        if (resultCode != Activity.RESULT_OK)
            return;
        if (data == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<AppInfoLite> newModels = data.getParcelableArrayListExtra("va.extra.APP_INFO_LIST");
        if (newModels != null) {
            for (AppInfoLite appInfo : newModels) {
            }
        }
    }

    /**
     * Each button commits HAS_DUTY synchronously, then rereads it so hasDuty matches what was
     * stored.
     */
    private void showDutyDialog() {
        final DutyDialog dutyDialog = new DutyDialog(this);
        dutyDialog.setYesOnclickListener("同意", new DutyDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dutyDialog.dismiss();
                editor.putBoolean(HAS_DUTY, true);
                editor.commit();
                hasDuty = sp.getBoolean(HAS_DUTY, false);
            }
        });
        dutyDialog.setNoOnclickListener("不同意", new DutyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dutyDialog.dismiss();
                editor.putBoolean(HAS_DUTY, false);
                editor.commit();
                hasDuty = sp.getBoolean(HAS_DUTY, false);
            }
        });
        dutyDialog.show();
    }

    private void initExitDialog() {

        // Built once in onCreate. The ad area inside the exit layout is filled before the view is
        // attached.
        alertDialogBuilder = new AlertDialog.Builder(this, R.style.dialog);
        dialog = alertDialogBuilder.create();

        View layout = getLayoutInflater().inflate(R.layout.dialog_exit, null);
        ViewGroup adGDTLayout = layout.findViewById(R.id.ad_layout);
        refreshAd(adGDTLayout);
        dialog.setView(layout);
        dialog.setTitle("确定退出么");

        Button btnOK = layout.findViewById(R.id.yes);
        Button btnNO = layout.findViewById(R.id.no);
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The video fragment's mode is reset to 0 before the activity finishes.
                if (videoFragment != null) videoFragment.setMode(0);
                finish();
                dialog.dismiss();
            }
        });

        btnNO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void showExitDialog() {
        // If the dialog is null, this call only builds it; the next back press shows it.
        if (dialog == null) {
            initExitDialog();
        } else {
            dialog.show();
        }
    }


}
