package com.jalmeria.redian.home;

import android.support.v4.app.Fragment;

/**
 * 我的
 */
public class SetFragment extends Fragment {

    public static SetFragment newInstance() {
        return new SetFragment();
    }
}
