package com.jalmeria.redian.ui;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.hacknife.refresh.core.RefreshLayout;
import com.jalmeria.redian.HelpService;
import com.jalmeria.redian.R;
import com.jalmeria.redian.VApp;
import com.jalmeria.redian.widgets.RippleButton;
import com.red.betterfly.db.SettingParameter;
import com.red.betterfly.util.ADFilterTool;
import com.red.betterfly.util.PermissionUtils;
import com.red.betterfly.util.Pref;
import com.red.betterfly.util.SeePwdBackListenerUtils;
import com.red.betterfly.util.TToast;
import com.red.betterfly.util.Utility;
import com.red.betterfly.view.BaseFragment;
import com.red.betterfly.view.SafeTestActivity;
import com.red.betterfly.view.SignalStrengActivity;
import com.red.betterfly.view.SpeedTestActivity;
import com.red.betterfly.view.WebActivity;
import com.red.betterfly.widget.CircleImageView;
import com.red.betterfly.widget.HaopingDialog;
import com.superfile.filemnger.ui.category.storage.StorageActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Tool tab holding the WiFi switches, the password-viewing flow and the links to the other tools.
 * It receives screenshot results through SeePwdBackListener.
 */
public class ToolFragment extends BaseFragment implements SeePwdBackListenerUtils.SeePwdBackListener {
    public static final String HAS_SCORE = "has_score";
    private static final int REQUEST_ACTION_ACCESSIBILITY_SETTINGS = 200;
    public static final int REQUEST_MEDIA_PROJECTION = 18;
    public static final int REQUEST_IMAGE = 118;
    public static final int REQUEST_WIFI_LOCATION = 111;
    private static final int REQUEST_CODE_SCAN = 300;
    public static final int REQUEST_CODE_CAMERA = 310;
    private static final int REQUEST_CODE_PERMISSIONS = 333;

    private static final String SERVICE_NAME = "com.jalmeria.redian/.HelpService";
    public static final int REQUEST_EXTERNAL_STORAGE = 1000;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    ImageButton title_self_btn;
    ImageButton title_qrcode_btn, back_btn;
    TextView current_name, see_wifi_pwd;
    private TextView current_name2;
    private CircleImageView civ_frame;
    Switch open, open2;
    private boolean isVerLocationPermission;
    private WifiManager wifiManager;
    private String mCurrentWifiName = "";
    private RelativeLayout rl_test, rl_see_pwd, rl_find, rl_hand, rl_wu, rl_signal;
    private boolean isClickSeePwd = false;//判断用户是否是点击了查看密码
    RecyclerView rc_view;
    private final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private AccessibilityManager mAccessibilityManager;
    private Context mAppContext;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private boolean hasScore;
    private Activity mActivity;
    public RippleButton rb_open_location;
    RefreshLayout refresh;
    public ViewGroup adGDTLayout;

    public static ToolFragment newInstance() {
        return new ToolFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi;
    }

    private void startFrameAnimation() {//WiFi连接的动画
        // civ_frame's background must be an AnimationDrawable or this cast fails. Each call
        // toggles the animation, and initView calls it once to start it.
        AnimationDrawable animationDrawable = (AnimationDrawable) civ_frame
                .getBackground();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        } else {
            animationDrawable.start();
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SeePwdBackListenerUtils.getInstance(mActivity).removeListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mActivity = getActivity();
        mAppContext = mActivity.getApplicationContext();
        rb_open_location = view.findViewById(R.id.rb_open_location);
        rc_view = view.findViewById(R.id.rc_view);
        refresh = view.findViewById(R.id.refresh);
        rl_test = view.findViewById(R.id.rl_test);
        rl_see_pwd = view.findViewById(R.id.rl_see_pwd);
        rl_find = view.findViewById(R.id.rl_find);
        rl_hand = view.findViewById(R.id.rl_hand);
        civ_frame = view.findViewById(R.id.civ_frame);
        rl_wu = view.findViewById(R.id.rl_wu);
        rl_signal = view.findViewById(R.id.rl_signal);
        see_wifi_pwd = view.findViewById(R.id.see_wifi_pwd);//查看密码
        title_qrcode_btn = view.findViewById(R.id.title_qrcode_btn);//扫一扫
        current_name = view.findViewById(R.id.current_name);//wifi连接的名称
        current_name2 = view.findViewById(R.id.current_name2);
        adGDTLayout = view.findViewById(R.id.ad_layout);
        open = view.findViewById(R.id.open);
        open2 = view.findViewById(R.id.open2);
        title_self_btn = view.findViewById(R.id.title_self_btn);
        back_btn = view.findViewById(R.id.back_btn);
        back_btn.setVisibility(View.GONE);
        // The RecyclerView is shown only when this tag is enabled.
        if (ADFilterTool.isTagEnable(VApp.getAppContext(), "is_redian_show_wifi_tag")) {
            rc_view.setVisibility(View.VISIBLE);
        } else {
            rc_view.setVisibility(View.GONE);
        }

        sp = mAppContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
        // 从SharedPreferences对象中获取好评状态
        hasScore = sp.getBoolean(HAS_SCORE, false);
        wifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
        mAccessibilityManager = (AccessibilityManager) mAppContext
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        setTTBannerADView(adGDTLayout);


        //请求定位权限
        rb_open_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_WIFI_LOCATION);
            }
        });
        // Screenshot results from the accessibility flow come back through onSeePwdSuccess and
        // onSeePwdFail until onDestroyView.
        SeePwdBackListenerUtils.getInstance(mActivity).addListener(this);
        see_wifi_pwd.setOnClickListener(new View.OnClickListener() {//查看密码
            @Override
            public void onClick(View v) {
                doSeePwd();
            }
        });
        title_qrcode_btn.setOnClickListener(new View.OnClickListener() {//扫一扫
            @Override
            public void onClick(View v) {
                checkCameraPermissions();
            }
        });
        title_self_btn.setOnClickListener(new View.OnClickListener() {//手动模式查看密码
            @Override
            public void onClick(View v) {
                // Coarse location is required before manual mode is offered. The same check is
                // repeated for rl_hand and in doSeePwd.
                if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "需要开启定位权限，才能获取附近的wifi列表", Toast.LENGTH_SHORT).show();
                } else {
                    showSelfHelpTips();
                }
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
        // Every other state, including enabling and unknown, takes the off branch.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {// WIFI开启
            // The switches are set here, before their listeners are attached further down, so this
            // initial sync never calls setWifiEnabled or shows a toast. Moving the listener setup
            // above this block would toggle WiFi on every view creation.
            open.setChecked(true);
            open2.setChecked(true);
            refresh.setVisibility(View.VISIBLE);
            see_wifi_pwd.setVisibility(View.VISIBLE);
            current_name.setText("未连接");
            current_name2.setText("未连接");
        } else {//未开启，关闭wifi
            open.setChecked(false);
            open2.setChecked(false);
            refresh.setVisibility(View.GONE);
            see_wifi_pwd.setVisibility(View.GONE);
        }


        // open and open2 run identical handlers. Neither one updates the other switch's checked
        // state.
        open2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //开关打开
                if (isChecked) {
                    wifiManager.setWifiEnabled(true);
                    Toast.makeText(mActivity, "wifi已打开", Toast.LENGTH_SHORT).show();
                    refresh.setVisibility(View.VISIBLE);
                } else {//开关关闭
                    wifiManager.setWifiEnabled(false);
                    current_name.setText("wifi未打开");
                    current_name2.setText("wifi未打开");
                    see_wifi_pwd.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "wifi已关闭", Toast.LENGTH_SHORT).show();
                    refresh.setVisibility(View.GONE);
                }
            }
        });

        open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //开关打开
                if (isChecked) {
                    wifiManager.setWifiEnabled(true);
                    Toast.makeText(mActivity, "wifi已打开", Toast.LENGTH_SHORT).show();
                    refresh.setVisibility(View.VISIBLE);
                } else {//开关关闭
                    wifiManager.setWifiEnabled(false);
                    current_name.setText("wifi未打开");
                    current_name2.setText("wifi未打开");
                    see_wifi_pwd.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "wifi已关闭", Toast.LENGTH_SHORT).show();
                    refresh.setVisibility(View.GONE);
                }
            }
        });
        rl_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//安全监测
                Intent intent = new Intent(getActivity(), SafeTestActivity.class);
                startActivity(intent);
            }
        });
        rl_see_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//查看密码
                doSeePwd();
            }
        });
        rl_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//网络测试
                Intent intent = new Intent(getActivity(), SpeedTestActivity.class);
                startActivity(intent);
            }
        });
        rl_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//手动模式
                if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, "需要开启定位权限，才能获取附近的wifi列表", Toast.LENGTH_SHORT).show();
                } else {
                    showSelfHelpTips();
                }
            }
        });
        rl_wu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//无用文件
                Intent intent = new Intent(getActivity(), StorageActivity.class);
                startActivity(intent);
            }
        });
        rl_signal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//信号强度
                Intent intent = new Intent(getActivity(), SignalStrengActivity.class);
                startActivity(intent);
            }
        });
        startFrameAnimation();
    }

    /**
     * Entry point for password viewing. Steps in order: a rating gate for non-VIP users, a
     * manual-only path for devices reporting HUAWEI, then the location check, the storage check,
     * the accessibility check and the screen-capture prompt.
     */
    private void doSeePwd() {
        if (!new SettingParameter().getIsVip() && ADFilterTool.isTagEnable(VApp.getAppContext(), "is_show_haoping_tag")) {
            // The rating dialog replaces the whole flow until hasScore is true. hasScore becomes
            // true only in gotoMarket.
            if (!hasScore) {
                showHaoPingDialog();
                return;
            }
        }
        // This is a case-sensitive substring match on the device string. Matching devices skip
        // every permission and accessibility check and go straight to manual mode.
        if (Utility.getDevice().contains("HUAWEI")) {//华为手机
            showHUAWEIHelpTips();

        } else {
            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mActivity, "需要开启定位权限，才能获取附近的wifi列表", Toast.LENGTH_SHORT).show();
            } else {
                // A false result means the storage dialog is showing. The flow then continues from
                // the REQUEST_EXTERNAL_STORAGE branch of onRequestPermissionsResult, not from
                // here.
                if (verifyStoragePermissions(mActivity)) {
                    if (checkEnabledAccessibilityService()) {
                        showScreenshotTips();
                    } else {
                        showAccessibilityTips();
                    }
                }

            }
        }
    }

    /**
     * Returns true when write storage is granted. If it is not granted, this shows the explanation
     * dialog and returns false. If the check throws, it logs the error and returns true, so the
     * caller carries on.
     */
    public boolean verifyStoragePermissions(Activity context) {
        try {
            int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                showRequestPermissionDialog(context);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    @Override
    public void onResume() {
        // Set when the user is sent to accessibility settings. The flag is cleared only once the
        // service is found enabled, so each later resume checks again until that happens.
        if (isClickSeePwd) {
            if (checkEnabledAccessibilityService()) {
                showScreenshotTips();
                isClickSeePwd = false;
            }
        }
        super.onResume();

    }

    public void showAccessibilityTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("需要为WiFi密码查看开启【无障碍】功能才能查看WiFi密码。");
        builder.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isClickSeePwd = true;
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, REQUEST_ACTION_ACCESSIBILITY_SETTINGS);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("如何开启？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent helpIt = new Intent(mActivity, WebActivity.class);
                helpIt.putExtra("title", "开启无障碍教程");
                helpIt.putExtra("url", "file:///android_asset/accessibility.html");
                startActivity(helpIt);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Only services registered with generic feedback are listed, so the service must declare
     * FEEDBACK_GENERIC, and its id must equal SERVICE_NAME exactly, to count as enabled.
     */
    public boolean checkEnabledAccessibilityService() {
        List<AccessibilityServiceInfo> accessibilityServices = mAccessibilityManager
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : accessibilityServices) {
            if (info.getId().equals(SERVICE_NAME)) {
                return true;
            }
        }
        return false;
    }

    public void showScreenshotTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("接下来Wifi密码查看将会开启截屏功能，请您在下一步的弹窗中点击【立即开始】");
        builder.setPositiveButton("开启截屏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestCapturePermission();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void startWifiSetting() {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        this.startActivity(wifiSettingsIntent);
    }

    public void requestCapturePermission() {
        // MediaProjection exists only from API 21, so older devices stop here with a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(mActivity, "您的android版本过低，无法截屏", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) mAppContext
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //请求服务
            case REQUEST_MEDIA_PROJECTION:
                // The screen-capture grant is used only when the user accepted and the result
                // intent is present. WiFi settings are opened, then the projection data is handed
                // to HelpService and its clicked-share flag is reset.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    startWifiSetting();
                    HelpService.setResultData(data);
                    HelpService.setClickedShare(false);
                }
                break;
            //相机相关
            case REQUEST_CODE_CAMERA:
                if (null != data) {
                    Uri originalUri = data.getData();
                    try {
                        CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(mActivity, originalUri), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                Toast.makeText(mActivity, "解析结果:" + result, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                Toast.makeText(mActivity, "解析二维码失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // A picture chosen in manual mode is decoded as a WiFi QR code and shown in the name
            // and password dialog.
            case REQUEST_IMAGE:
                if (null != data) {
                    Uri originalUri = data.getData();
                    try {
                        CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(mActivity, originalUri), new CodeUtils.AnalyzeCallback() {
                            @Override
                            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                                showPwdDialog(result);
                            }

                            @Override
                            public void onAnalyzeFailed() {
                                Toast.makeText(mActivity, "解析二维码失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Only a RESULT_OK return shows the capture prompt. Other returns depend on the
            // isClickSeePwd check in onResume.
            case REQUEST_ACTION_ACCESSIBILITY_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    showScreenshotTips();
                }
                break;
            case REQUEST_CODE_SCAN:
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        // This return ends the method just as break would, because this is the
                        // last case.
                        return;
                    }
                    String content = bundle.getString("result_string");
                    if (!TextUtils.isEmpty(content)) {
                        // Any result starting with http or www opens in WebActivity, with the raw
                        // text used as both url and title. Everything else is only shown as a
                        // toast.
                        if (content.startsWith("http") || content.startsWith("www")) {
                            Intent intent = new Intent(mActivity, WebActivity.class);
                            intent.putExtra("url", content);
                            intent.putExtra("title", content);
                            startActivity(intent);
                        } else {
                            TToast.show(mActivity, "扫描结果为：" + content);
                        }
                    } else {
                        TToast.show(mActivity, "扫描结果为空");
                    }
                }
                break;
        }
    }

    /**
     * 应用内弹框提示去申请写权限
     *
     * @param context
     */
    private void showRequestPermissionDialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("申请文件存储权限");
        builder.setMessage("查看密码需要截图保存WiFi的二维码图片向您申请开通文件存储权限，如果拒绝将无法使用该功能");
        // The positive slot dismisses and the negative slot requests the permission, so the button
        // roles are the reverse of their usual meaning.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("申请开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        });
        builder.show();
    }

    /**
     * 申请定位权限
     */
    private void showLocationPerDialog(Activity context) {
        // The flag defaults to true and is set to false when a location request is denied. After
        // one denial this dialog never shows again unless the stored value is reset.
        isVerLocationPermission = Pref.getBooleanDefTrue("isVerLocationPermission", mActivity);
        if (isVerLocationPermission) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle("申请定位权限");
            builder.setMessage("查看附近的WIFI热点需要向您申请定位权限，如果拒绝将无法使用该功能");
            builder.setPositiveButton("下次考虑", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("申请开通", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(mActivity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_WIFI_LOCATION);
                }
            });
            builder.show();
        }
    }


    private void setCode() {
    }

    private void startScan() {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.in, R.anim.out);
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN, optionsCompat.toBundle());
    }

    /**
     * Scanning starts at once if the camera permission is already held. Otherwise the answer
     * arrives in onRequestPermissionsResult under REQUEST_CODE_CAMERA.
     */
    private void checkCameraPermissions() {
        PermissionUtils.checkAndRequestPermission(mActivity, Manifest.permission.CAMERA, REQUEST_CODE_CAMERA, new PermissionUtils.PermissionRequestSuccessCallBack() {
            @Override
            public void onHasPermission() {
                startScan();
            }
        });
    }

    private void showToAppSettingDialog() {
        new AlertDialog.Builder(mAppContext)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(mAppContext);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WIFI_LOCATION: {
                // An empty result array, which Android delivers when the request is interrupted,
                // leaves the button state unchanged.
                if (grantResults == null || grantResults.length == 0) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果用户同意申请定位权限
                    rb_open_location.setVisibility(View.GONE);

                } else {
                    // A denial also stops showLocationPerDialog from asking again.
                    Pref.saveBoolean("isVerLocationPermission", false, mActivity);
                    rb_open_location.setVisibility(View.VISIBLE);
                    Toast.makeText(mAppContext, "定位权限申请失败，可能需要到手机设置-权限管理页面才可以开启", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Scanning starts only when PermissionUtils reports the camera grant succeeded.
            case REQUEST_CODE_CAMERA: {
                if (PermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    startScan();
                } else {
                    Toast.makeText(mAppContext, "打开相机失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Results for the PERMISSIONS group go to PermissionUtils. Refusals raise a toast, and
            // a refusal marked don't-ask-again also offers the app settings page.
            case REQUEST_CODE_PERMISSIONS: {
                PermissionUtils.onRequestMorePermissionsResult(mAppContext, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        Toast.makeText(mAppContext, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        Toast.makeText(mAppContext, "我们需要" + Arrays.toString(permission) + "权限", Toast.LENGTH_SHORT).show();
                        showToAppSettingDialog();
                    }
                });
                break;
            }
            case REQUEST_EXTERNAL_STORAGE:
                // Continues doSeePwd from its accessibility step after the storage request comes
                // back. The grant results are not read here.
                if (checkEnabledAccessibilityService()) {
                    showScreenshotTips();
                } else {
                    showAccessibilityTips();
                }
                break;
            default:
        }

    }

    /**
     * Called with the path of the captured screenshot. A decode failure falls back to the
     * manual-mode dialog and a toast.
     */
    @Override
    public void onSeePwdSuccess(String path) {
        try {
            CodeUtils.analyzeBitmap(path, new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    showPwdDialog(result);
                }

                @Override
                public void onAnalyzeFailed() {
                    showSelfHelpTips();
                    Toast.makeText(mActivity, "解析密码失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSeePwdFail() {
        showSelfHelpTips();
    }

    /**
     * 显示WiFi名称和密码
     *
     * @param result
     */
    private void showPwdDialog(final String result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("WIFI信息");
        // The dialog can only be closed through its buttons. The password is parsed again from the
        // same text when copied.
        builder.setCancelable(false);
        builder.setMessage("WIFI名称：" + parseWifiName(result) + " \n " +
                "\nWIFI密码：" + parsePwd(result));
        builder.setPositiveButton("复制密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboardManager = (ClipboardManager) mAppContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", parsePwd(result));
                clipboardManager.setPrimaryClip(mClipData);
                TToast.show(mActivity, "复制密码成功");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Extracts the password field from the text of a decoded WiFi QR code. Empty or null input, or
     * input with no P: field, yields an empty string.
     */
    private String parsePwd(String old) {
        String newPwd = "";
        if (!TextUtils.isEmpty(old)) {
            if (old.contains("P:\"")) {
                // The quoted form is tested first because any string holding P:" also holds P:, so
                // swapping the branches would keep the opening quote in the result. Example:
                // WIFI:S:Home;T:WPA;P:"ab;c";; gives ab;c, and WIFI:S:Home;T:WPA;P:abc123;; gives
                // abc123.
                newPwd = old.substring(old.indexOf("P:\"") + 3, old.indexOf("\"", old.indexOf("P:\"") + 3));
            } else if (old.contains("P:")) {
                newPwd = old.substring(old.indexOf("P:") + 2, old.indexOf(";", old.indexOf("P:") + 2));
            }
        }
        return newPwd;
    }

    private String parseWifiName(String old) {
        String newName = "";
        if (!TextUtils.isEmpty(old) && old.contains("S:")) {
            // Takes the text between S: and the next semicolon. Example:
            // WIFI:S:Home;T:WPA;P:abc123;; gives Home. Empty or null input, or input with no S:,
            // yields an empty string.
            newName = old.substring(old.indexOf("S:") + 2, old.indexOf(";", old.indexOf("S:") + 2));
        }
        return newName;
    }

    /**
     * Offers three routes: open WiFi settings to take a screenshot, pick an image decoded under
     * REQUEST_IMAGE, or open the local tutorial page.
     */
    private void showSelfHelpTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("解析密码失败可选用手动模式，先观看手动模式教程，去系统的WIFI设置界面点到wifi分享二维码界面，然后截图，截图后点击下面选择图片选择该截图的图片进行wifi密码解析。");
        builder.setNegativeButton("先去截图", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startWifiSetting();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("选择图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("手动教程", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent helpIt = new Intent(mActivity, WebActivity.class);
                helpIt.putExtra("title", "手动模式教程");
                helpIt.putExtra("url", "file:///android_asset/self.html");
                startActivity(helpIt);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same buttons as showSelfHelpTips. Only the message differs, saying these devices support
     * manual mode only.
     */
    private void showHUAWEIHelpTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("提示");
        builder.setMessage("华为手机暂时只支持手动模式查看密码，先观看手动模式教程，去系统的WIFI设置界面点到wifi分享二维码界面，然后截图，截图后点击下面选择图片选择该截图的图片进行wifi密码解析。");
        builder.setNegativeButton("先去截图", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startWifiSetting();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("选择图片", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
                dialog.dismiss();
            }
        });
        builder.setNeutralButton("手动教程", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent helpIt = new Intent(mActivity, WebActivity.class);
                helpIt.putExtra("title", "手动模式教程");
                helpIt.putExtra("url", "file:///android_asset/self.html");
                startActivity(helpIt);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 显示好评对话框
     */
    private void showHaoPingDialog() {
        // Each button dismisses the dialog before starting its action. Ids not listed are ignored.
        final HaopingDialog haoDialog = HaopingDialog.createDialog(getActivity());
        haoDialog.show();
        haoDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ok_hao_btn://好评
                        haoDialog.dismiss();
                        gotoMarket();
                        break;
                    case R.id.ok_pay_btn://赞助我们
                        haoDialog.dismiss();
                        goToVip();
                        break;
                    case R.id.ok_fuliapp_btn://广告视频
                        haoDialog.dismiss();
                        showTTFullVideoAd(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The rated flag is saved when the store page is launched, not when a rating is confirmed. It
     * is written only after startActivity returns, and commit writes it at once so the in-memory
     * copy reread below matches. Without an app store nothing is saved.
     */
    private void gotoMarket() {
        Uri uri = Uri.parse("market://details?id="
                + mAppContext.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "未找到应用市场", Toast.LENGTH_SHORT).show();
            return;
        }
        editor.putBoolean(HAS_SCORE, true);
        editor.commit();
        // This refreshes the copy read in initView, so the next doSeePwd call passes the rating
        // gate.
        hasScore = sp.getBoolean(HAS_SCORE, false);
    }


}
