/*
 * Converts a drawable to a bitmap, samples a grid of its pixels, averages their channels, and
 * turns the average into a colour int with alpha fixed at 180.
 */
package com.ixnorix.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ImageColorUtil {

    /**
     * drawable转成bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A non-positive intrinsic size is raised to 1 px. Non-opaque drawables get
        // ARGB_8888 to keep alpha; opaque ones get RGB_565, which uses half the memory per pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the clamped bitmap size, so the drawable fills the whole canvas.
        drawable.setBounds(0, 0, Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()));
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 获取一个图像指定的象素的颜色值
     * @param bitmap 图像
     * @param x 指定象素的x坐标
     * @param y 指定象素的y坐标
     */
    public static ImageColor getPixColor(Bitmap bitmap,int x,int y){
        ImageColor imageColor = new ImageColor();
        // getPixel throws IllegalArgumentException when x or y falls outside the bitmap.
        int pixColor = bitmap.getPixel(x, y);
        imageColor.A = Color.alpha(pixColor);
        imageColor.R = Color.red(pixColor);
        imageColor.G = Color.green(pixColor);
        imageColor.B = Color.blue(pixColor);
        return imageColor;
    }

    /**
     * Averages a grid of pixels sampled inside a margin of up to 5 pixels. Returns null for a null drawable.
     * The temporary bitmap is recycled.
     */
    public static ImageColor getCoverImageColor(Drawable coverDrawable){
        ImageColor imageColor =null;

        if(coverDrawable!=null) {
            Bitmap cover = drawableToBitmap(coverDrawable);
            if (cover != null) {
                imageColor = new ImageColor();

                int hangNum =5;
                int lieNum=5;
                int margin=5;
                int h = cover.getHeight();
                int w =cover.getWidth();
                // The margin is capped at half the shorter side so sampling never starts past the
                // image end; a side of 1 pixel gives a margin of 0.
                margin=Math.min(margin,Math.min(w,h)/2);

                // Each step is the inner width or height divided by 5, and at least 1. Example: a
                // 100x60 bitmap gets margin 5 and steps 18 and 10. It samples x at 5, 23, 41, 59,
                // 77, 95 and y at 5, 15 … 55, which is 36 pixels.
                int offHang=Math.max(1,(w-margin*2)/hangNum);
                int offLie=Math.max(1,(h-margin*2)/lieNum);

                int total=0;
                // The upper bound is also kept at or below w-1 and h-1 so every sample is a real
                // pixel; the first sample always fits, so total is at least 1.
                for(int x= margin;x<=Math.min(w-margin,w-1);x+=offHang){
                    for(int y = margin;y<=Math.min(h-margin,h-1);y+=offLie){
                        ImageColor imgColor= getPixColor(cover,x,y);
                        imageColor.A+=imgColor.A;
                        imageColor.R+=imgColor.R;
                        imageColor.G+=imgColor.G;
                        imageColor.B+=imgColor.B;
                        total++;
                    }
                }
                // Integer division truncates each channel average.
                imageColor.A=imageColor.A/total;
                imageColor.R=imageColor.R/total;
                imageColor.G=imageColor.G/total;
                imageColor.B=imageColor.B/total;
                // Recycled because the bitmap was created here and is not returned.
                cover.recycle();
            }
        }
        return imageColor;
    }

    public static Integer getCoverBackgroundCorlor(Drawable coverDrawable){
        Integer corlor =null;
        ImageColor imageColor = getCoverImageColor(coverDrawable);
        if(imageColor != null){
            // Alpha is fixed at 180 and the averaged alpha is ignored; a null drawable gives null.
            corlor=Color.argb(180,imageColor.R,imageColor.G,imageColor.B);
        }
        return corlor;

    }

    /**
     * Normally holds channel values from 0 to 255, but getCoverImageColor also uses its fields as
     * running sums.
     */
    public static class ImageColor{
        public int A;
        public int R;
        public int G;
        public int B;
    }
}
