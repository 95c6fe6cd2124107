package com.red.betterfly.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 影视 and its search, for a model and a keyword kept as arguments.
 */
public class MovFragment extends Fragment {

    public static MovFragment newInstance(int model, String kw) {
        MovFragment fragment = new MovFragment();
        Bundle args = new Bundle();
        args.putInt("model", model);
        args.putString("kw", kw);
        fragment.setArguments(args);
        return fragment;
    }
}
