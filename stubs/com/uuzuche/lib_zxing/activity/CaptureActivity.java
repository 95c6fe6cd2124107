/*
 * Sets RESULT_CANCELED and finishes inside onCreate, so no screen ever shows.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for lib_zxing's camera scanner (not served by any registry here). There is no camera,
 * so it finishes at once, cancelled; a scan result is the host's to deliver.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
