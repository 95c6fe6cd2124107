package com.red.betterfly.view;

import android.support.v4.app.Fragment;

/**
 * 搜索首页
 */
public class SearchIndexFragment extends Fragment {

    public static SearchIndexFragment getNewInstance() {
        return new SearchIndexFragment();
    }
}
