/*
 * createBitmap picks four random characters and keeps them in code. It draws them on a 160 by 60
 * light grey bitmap in random dark colours with small random shifts, then crosses them with four
 * random lines. getCode returns the code of the latest bitmap, and one shared instance holds that
 * state.
 */
package com.ixnorix.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Picture check code drawn on the device: createBitmap draws a new four-character code, getCode
 * gives the code of the last picture (the user must type it).
 */
public class ValidateCodeHelper {
    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 160;
    private static final int HEIGHT = 60;
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;

    private static ValidateCodeHelper instance;

    private final Random random = new Random();
    /**
     * Empty until createBitmap first runs.
     */
    private String code = "";

    public static synchronized ValidateCodeHelper getInstance() {
        if (instance == null) {
            instance = new ValidateCodeHelper();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // step is 160 / 5 = 32, so character i starts at x = 16 + 32i plus 0 to 9 pixels and
            // sits on a baseline of 42 plus 0 to 9; the last one starts at most at x = 121.
            canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step + random.nextInt(step / 3),
                    HEIGHT * 0.7f + random.nextInt(HEIGHT / 6), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
