/*
 * Offers only the inflation constructor and no pull or refresh behaviour.
 */
package com.hacknife.refresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh container (not served by any registry here). The app only
 * inflates it and sets its visibility, so it is a plain FrameLayout.
 */
public class RefreshLayout extends FrameLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
