/*
 * Encodes text as a QR code with ZXing, using UTF-8 so non-ASCII text survives. It then copies the
 * bit matrix pixel by pixel into a 400 by 400 ARGB bitmap.
 */
package com.zenteto.yikatong.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * 二维码生成。
 */
public class ZxingUtils {

    private static final int SIZE = 400;

    /** 文字的400x400二维码，内容过长无法编码时返回null */
    public static Bitmap createBitmap(String text) {
        BitMatrix matrix;
        try {
            // The matrix is requested at SIZE in both directions, so every x and y read below is
            // in range.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Fills row by row: pixel (x, y) sits at y * SIZE + x, so (3, 1) is at 403. This matches
        // the stride of SIZE passed to setPixels.
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return bitmap;
    }
}
