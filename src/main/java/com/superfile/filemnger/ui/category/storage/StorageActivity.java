package com.superfile.filemnger.ui.category.storage;

import android.support.v7.app.AppCompatActivity;

/**
 * 无用文件, titled in the manifest.
 */
public class StorageActivity extends AppCompatActivity {
}
