package com.red.betterfly.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalmeria.redian.R;

/**
 * 好评对话框: ok_hao_btn 好评, ok_pay_btn 赞助我们, ok_fuliapp_btn 广告视频.
 */
public class HaopingDialog extends Dialog {

    private HaopingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_haoping);
    }

    public static HaopingDialog createDialog(Context context) {
        return new HaopingDialog(context);
    }

    /**
     * Each of the three buttons hands its click to listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.ok_hao_btn).setOnClickListener(listener);
        findViewById(R.id.ok_pay_btn).setOnClickListener(listener);
        findViewById(R.id.ok_fuliapp_btn).setOnClickListener(listener);
    }
}
