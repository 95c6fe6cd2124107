package com.jalmeria.redian;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalmeria.redian.home.MainActivity;
import com.jalmeria.redian.home.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the app in Robolectric, selects each tab through the tab bar and saves
 * the whole window as target/start-tab-N.png. Not one of the suite's tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View window = activity.getWindow().getDecorView();
        for (int tab = 0; tab < 3; tab++) {
            MainActivityTest.selectTab(activity, tab);
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target", "start-tab-" + tab + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file.getAbsolutePath());
        }
    }
}
