/*
 * Shows the camera preview on a SurfaceView and tries to read a QR code from every preview frame
 * with ZXing. The first frame that decodes passes its text to SaoyisaoPayActivity as the "data"
 * extra and closes this screen. The camera exists only between surfaceCreated and
 * surfaceDestroyed: it is opened and started when the surface appears and released when the
 * surface goes away, so camera is null outside that window.
 */
package com.zenteto.yikatong.view.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.activity.SaoyisaoPayActivity;
import com.zenteto.yikatong.base.BaseActivity;

import java.io.IOException;

/**
 * 扫一扫：相机预览，逐帧用zxing识别二维码；读到第一个码就把文字作为"data"打开扫码支付页并关闭。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.wallet_preview)
    SurfaceView preview;
    Camera camera;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_activity_capture;
    }

    @Override
    public void initData() {
        titleTv.setText("扫一扫");
        // The surface callbacks drive the whole camera lifecycle, so without this registration no
        // camera is ever opened.
        preview.getHolder().addCallback(this);
    }

    @OnClick(R.id.left_back)
    public void onClick() {
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera.
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The frame callback is set before startPreview, so every preview frame reaches
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frames stop before release, so no callback arrives for a released camera.
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    /** 预览帧（NV21，前 宽×高 字节为亮度） */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame is scanned with no crop, from offset 0,0 at full preview width and
        // height; for a 640×480 preview, the first 307200 bytes are read as luminance.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (ReaderException e) {
            // Frames with no readable code are dropped, because NotFound, Checksum and Format
            // exceptions are all ReaderExceptions, and the next frame is tried.
            return;
        }
        // Removing the callback before finishing keeps a frame that arrives later from opening the
        // pay screen a second time.
        camera.setPreviewCallback(null);
        startActivity(new Intent(this, SaoyisaoPayActivity.class).putExtra("data", text));
        finish();
    }
}
