package com.red.betterfly.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.red.betterfly.billing.Billing;
import com.red.betterfly.util.TToast;

/**
 * Inflates getLayoutId(), then calls initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    /**
     * Ad stand-in: no banner loads, the area stays empty.
     */
    public void setTTBannerADView(ViewGroup adLayout) {
    }

    /**
     * Ad stand-in: no full-screen video ad shows.
     */
    public void showTTFullVideoAd(boolean reward) {
    }

    /**
     * 开通VIP. The billing stand-in answers unpaid, so VIP stays off.
     */
    public void goToVip() {
        if (!Billing.buyVip(getActivity())) {
            TToast.show(getActivity(), "支付未完成，未开通VIP");
        }
    }
}
