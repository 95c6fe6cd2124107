package com.red.betterfly.view;

import android.support.v7.app.AppCompatActivity;

/**
 * 安全检测, titled in the manifest.
 */
public class SafeTestActivity extends AppCompatActivity {
}
