package com.red.betterfly.view;

import android.support.v4.app.Fragment;

/**
 * 信号强度测试
 */
public class SignalStrengFragment extends Fragment {

    public static SignalStrengFragment newInstance() {
        return new SignalStrengFragment();
    }
}
