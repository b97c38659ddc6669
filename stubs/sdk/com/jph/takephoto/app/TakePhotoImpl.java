// Stand-in for jph TakePhoto's worker (not served): writes a 200x200 solid-colour JPEG to the output file and answers takeSuccess on the main thread (takeFail if it cannot be written).
package com.jph.takephoto.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Gallery and camera give the same kind of image: a gallery pick is grey, a camera shot blue. */
class TakePhotoImpl implements TakePhoto {

    private final TakeResultListener mListener;

    TakePhotoImpl(TakeResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, Color.GRAY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, Color.BLUE);
    }

    private void pick(Uri outPutUri, int color) {
        final File file = new File(outPutUri.getPath());
        final TResult result = new TResult(new TImage(file.getPath()));
        String error = null;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            error = e.getMessage();
        }
        final String msg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (msg == null) {
                    mListener.takeSuccess(result);
                } else {
                    mListener.takeFail(result, msg);
                }
            }
        });
    }
}
