/*
 * Runnable that gives the header a blurred background image and marks the header as not at the
 * top. ClearBackgroundTask applies the opposite state.
 */
package com.ixnorix.android.phone;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.ixnorix.android.activities.view.recyclerviewcard.imageutil.BlurUtil;

class BlurBackgroundTask implements Runnable {
    final Main main;

    BlurBackgroundTask(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        // An alpha of 0.98 leaves the header slightly translucent, unlike the full 1.0 that
        // ClearBackgroundTask sets.
        this.main.headerView.setAlpha(0.98f);
        // The blur radius passed to BlurUtil is 25.
        this.main.headerView.setBackground(new BitmapDrawable(BlurUtil.getBlurBitmap(this.main.context, BitmapFactory.decodeResource(this.main.getResources(), R.drawable.blur_background), 25)));
        // Passing false is what marks the header as not at the top.
        this.main.headerView.headerIsTop(false);
    }
}
