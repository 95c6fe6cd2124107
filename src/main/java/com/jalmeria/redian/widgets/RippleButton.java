package com.jalmeria.redian.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose ripple is the platform's default background.
 */
public class RippleButton extends Button {

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
