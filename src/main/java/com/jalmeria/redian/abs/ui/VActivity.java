package com.jalmeria.redian.abs.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * Base of the app's activities.
 */
public class VActivity extends AppCompatActivity {
    protected VActivity mActivity = this;

    public VActivity getActivity() {
        return mActivity;
    }

    /**
     * Ad stand-in: no ad is loaded, the area stays empty.
     */
    public void refreshAd(ViewGroup adLayout) {
    }
}
