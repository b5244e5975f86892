/*
 * Encodes a deep link as a QR code, paints it black on white into an ARGB bitmap, and checks that
 * ZXing's QRCodeReader gets the same text back through BitmapLuminanceSource and HybridBinarizer.
 */
package com.ixnorix.android.zxing.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An album picture holding a QR code decodes through BitmapLuminanceSource, as the scan screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapLuminanceSourceTest {

    @Test
    public void albumImageDecodes() throws Exception {
        String text = "itrip://productdetail?id=42";
        // QRCodeWriter scales the code to fill 240 by 240 and keeps a white quiet-zone margin,
        // which the reader needs to find the code.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // Row-major index y * 240 + x, the order createBitmap reads with a stride equal to
                // the width.
                pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);

        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));

        assertEquals(text, new QRCodeReader().decode(binaryBitmap).getText());
    }
}
