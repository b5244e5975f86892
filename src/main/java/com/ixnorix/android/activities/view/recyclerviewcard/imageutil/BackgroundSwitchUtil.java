/*
 * Cross-fades an ImageView to a new bitmap over 1000 ms using a two-layer TransitionDrawable. The
 * first call wraps the current picture in a new TransitionDrawable; later calls reuse it, moving
 * its previous target layer into the start layer so each fade begins from the last image shown.
 */
package com.ixnorix.android.activities.view.recyclerviewcard.imageutil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

/**
 * 背景图切换
 */

public class BackgroundSwitchUtil {
    public BackgroundSwitchUtil() {
    }

    public static void startSwitchBackgroundAnim(ImageView imageView, Bitmap toBitmap) {
        TransitionDrawable td = null;
        Drawable fromDrawable;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            td = (TransitionDrawable) drawable;
            // Layer 1 holds the bitmap from the previous switch, so it becomes the new starting
            // picture.
            fromDrawable = td.findDrawableByLayerId(td.getId(1));
        } else if (drawable instanceof BitmapDrawable) {
            fromDrawable = drawable;
        } else {
            // Any other or missing drawable fades from a fixed-color placeholder.
            fromDrawable = new ColorDrawable(0xffc2c2c2);
        }

        if (td == null) {
            td = new TransitionDrawable(new Drawable[]{fromDrawable, new BitmapDrawable(toBitmap)});
            td.setId(0, 0);
            td.setId(1, 1);
            td.setCrossFadeEnabled(true);//这里要启用一下才能显示效果
            imageView.setImageDrawable(td);
        } else {
            // Both layers are replaced in place, then startTransition replays the fade from layer
            // 0 to layer 1.
            td.setDrawableByLayerId(td.getId(0), fromDrawable);
            td.setDrawableByLayerId(td.getId(1), new BitmapDrawable(toBitmap));
        }
        td.startTransition(1000);
    }
}
