package com.ixnorix.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class BitmapColorUtils
{
  public static Bitmap drawableToBitmap(Drawable drawable)
  {
    if (drawable == null) {
      return null;
    }
    // Only opaque drawables get RGB_565. A non-positive intrinsic size, as with color drawables,
    // is raised to 1 px.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
    drawable.draw(canvas);
    return bitmap;
  }

  public static PixelColor getPixColor(Bitmap bitmap, int x, int y)
  {
    PixelColor pixelColor = new PixelColor();
    int pixColor = bitmap.getPixel(x, y);
    pixelColor.alpha = Color.alpha(pixColor);
    pixelColor.red = Color.red(pixColor);
    pixelColor.green = Color.green(pixColor);
    pixelColor.blue = Color.blue(pixColor);
    return pixelColor;
  }

  public static PixelColor getCoverImageColor(Drawable coverDrawable) {
    PixelColor resultColor = null;
    if (coverDrawable != null) {
      Bitmap bitmap = drawableToBitmap(coverDrawable);
      if (bitmap != null) {
        resultColor = new PixelColor();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // Samples a grid inset 5 px from each edge. Example: 110x110 gives step 20, with x and y
        // at 5, 25 … 105, 36 samples. The step is at least 1, so the loop always advances.
        int h = Math.max(1, (height - 10) / 5);
        int w = Math.max(1, (width - 10) / 5);
        int index = 0;
        for (int x = 5; x <= width - 5; x += w)
          for (int y = 5; y <= height - 5; y += h) {
            PixelColor pixelColor = getPixColor(bitmap, x, y);
            resultColor.alpha += pixelColor.alpha;
            resultColor.red += pixelColor.red;
            resultColor.green += pixelColor.green;
            resultColor.blue += pixelColor.blue;
            index++;
          }
        // Sizes under 10 sample nothing, so index is raised to 1 to keep the division defined.
        index = Math.max(1, index);
        resultColor.alpha /= index;
        resultColor.red /= index;
        resultColor.green /= index;
        resultColor.blue /= index;

        // The bitmap was made here for sampling only, so it is freed at once.
        bitmap.recycle();
      }
    }
    return resultColor;
  }

  public static Integer getCoverBackgroundCorlor(Drawable coverDrawable) {
    Integer color = null;
    PixelColor pixelColor = getCoverImageColor(coverDrawable);
    if (pixelColor != null)
    {
      // The averaged alpha is discarded in favor of a fixed 180. The result is null when the
      // drawable is null.
      color = Integer.valueOf(Color.argb(180, pixelColor.red, pixelColor.green, pixelColor.blue));
    }
    return color;
  }

  public static class PixelColor
  {
    public int alpha;
    public int red;
    public int green;
    public int blue;
  }
}
