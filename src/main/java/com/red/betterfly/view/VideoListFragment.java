package com.red.betterfly.view;

import android.support.v4.app.Fragment;

/**
 * 首页
 */
public class VideoListFragment extends Fragment {
    private int mode;

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
