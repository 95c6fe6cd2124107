package com.jalmeria.redian;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.red.betterfly.util.SeePwdBackListenerUtils;
import com.red.betterfly.util.TagUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 查看密码的无障碍服务. Once the screen-capture grant is stored and the WiFi settings are open, it
 * clicks the share entry of the connected network once; when the share page with the QR code is
 * up, it takes one screenshot, saves it as a PNG in the app's files and reports its path, or the
 * failure, through SeePwdBackListenerUtils.
 */
public class HelpService extends AccessibilityService {
    private static Intent resultData;//截屏授权
    private static boolean clickedShare;//是否已点击分享

    public static void setResultData(Intent data) {
        resultData = data;
    }

    public static void setClickedShare(boolean clicked) {
        clickedShare = clicked;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (resultData == null || root == null) return;
        if (!clickedShare) {
            AccessibilityNodeInfo share = find(root, "分享", "Share");
            // The entry is often a label inside the clickable row.
            while (share != null && !share.isClickable()) share = share.getParent();
            if (share != null) {
                share.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                clickedShare = true;
            }
        } else if (find(root, "二维码", "QR code") != null) {
            // The grant serves one screenshot.
            Intent data = resultData;
            resultData = null;
            capture(data);
        }
    }

    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String... words) {
        if (node == null) return null;
        for (String word : words) {
            if (has(node.getText(), word) || has(node.getContentDescription(), word)) return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = find(node.getChild(i), words);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean has(CharSequence text, String word) {
        return text != null && text.toString().contains(word);
    }

    private void capture(Intent data) {
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            final MediaProjection projection = manager.getMediaProjection(Activity.RESULT_OK, data);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            final int width = metrics.widthPixels;
            final int height = metrics.heightPixels;
            final ImageReader reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
            final VirtualDisplay display = projection.createVirtualDisplay("see_pwd", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.getSurface(), null, null);
            reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader imageReader) {
                    imageReader.setOnImageAvailableListener(null, null);
                    String path = null;
                    Image image = imageReader.acquireLatestImage();
                    try {
                        path = save(image, width, height);
                    } catch (Exception e) {
                        TagUtil.TagDebug("save screenshot failed: " + e);
                    } finally {
                        if (image != null) image.close();
                        display.release();
                        projection.stop();
                        imageReader.close();
                    }
                    if (path != null) {
                        SeePwdBackListenerUtils.getInstance(HelpService.this).seePwdSuccess(path);
                    } else {
                        SeePwdBackListenerUtils.getInstance(HelpService.this).seePwdFail();
                    }
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            TagUtil.TagDebug("screen capture failed: " + e);
            SeePwdBackListenerUtils.getInstance(this).seePwdFail();
        }
    }

    private String save(Image image, int width, int height) throws IOException {
        Image.Plane plane = image.getPlanes()[0];
        int pixelStride = plane.getPixelStride();
        int rowPadding = plane.getRowStride() - pixelStride * width;
        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(plane.getBuffer());
        File file = new File(getFilesDir(), "wifi_share.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            Bitmap.createBitmap(bitmap, 0, 0, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onInterrupt() {
    }
}
