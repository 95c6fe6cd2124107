package com.red.betterfly.view;

import android.support.v7.app.AppCompatActivity;

/**
 * 信号强度, titled in the manifest.
 */
public class SignalStrengActivity extends AppCompatActivity {
}
