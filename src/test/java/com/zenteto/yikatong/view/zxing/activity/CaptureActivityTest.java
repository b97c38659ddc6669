/*
 * Robolectric test for CaptureActivity's scan loop. The surface callbacks are fired by hand to
 * start the camera preview, then synthetic NV21 frames are pushed through the shadow camera. A
 * blank frame must do nothing. The first decoded code must open the scan-pay screen with its text
 * and finish the activity, and a later frame must start nothing.
 */
package com.zenteto.yikatong.view.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.SaoyisaoPayActivity;
import com.zenteto.yikatong.utils.ZxingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Frame size in pixels; frame sizes its buffer from these.
     */
    private static final int W = 640;
    private static final int H = 480;

    /** A white NV21 preview frame, with the QR code of text (if any) in its luminance plane. */
    private static byte[] frame(String text) {
        // NV21 holds W*H luminance bytes plus half as many chroma bytes: 640*480*3/2 = 460800;
        // filling with 255 makes the luminance plane white.
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            Bitmap code = ZxingUtils.createBitmap(text);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Each black module becomes luminance 0 at row y + 40, column x + 120; index
                    // is row * W + column, so pixel (0,0) lands at 40*640+120 = 25720.
                    if (code.getPixel(x, y) == Color.BLACK) {
                        frame[(y + 40) * W + x + 120] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void firstCodeReadOpensScanPayWithItsText() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.wallet_preview))
                .getFakeSurfaceHolder();
        // surfaceCreated is fired on each registered callback, which is when the activity opens
        // the preview on this holder.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowCamera camera = shadowOf(activity.camera);
        assertTrue(camera.isPreviewing());
        assertTrue(holder == camera.getPreviewDisplay());

        // A blank frame decodes to nothing: no screen starts and the activity stays open.
        camera.invokePreviewCallback(frame(null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The decoded text is forwarded unchanged as the data extra, and the activity finishes.
        camera.invokePreviewCallback(frame("store&7&0&小店"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaoyisaoPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("store&7&0&小店", intent.getStringExtra("data"));
        assertTrue(activity.isFinishing());
        // A later frame with another code starts nothing once the first result has been handled.
        camera.invokePreviewCallback(frame("user&1&2&0&x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
