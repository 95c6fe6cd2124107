package com.red.betterfly.view;

import android.support.v7.app.AppCompatActivity;

/**
 * 网络测试, titled in the manifest.
 */
public class SpeedTestActivity extends AppCompatActivity {
}
