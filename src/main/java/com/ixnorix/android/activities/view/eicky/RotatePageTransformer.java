/*
 * Page transformer that resets scale to 1 and turns each page about its Y axis in proportion to
 * its distance from the centre position. Pages to the left turn one way and the rest turn the
 * other.
 */
package com.ixnorix.android.activities.view.eicky;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotatePageTransformer implements ViewPager.PageTransformer {

    private static final float SCALE_STEP = 0.98f;

    /**
     * Degrees of Y rotation per whole page of offset.
     */
    private static final float MAX_ROTATE_ANGEL = 20f;

    @Override
    public void transformPage(View page, float position) {

        // For example, position -0.5 gives 10, applied as +10, and position 0.5 gives -10.
        float rotation = MAX_ROTATE_ANGEL * Math.abs(position);
        // Pages further left keep whatever scale and rotation they were last given.
        if (position < -1) {
            // off-screen to the left: left untouched
        } else if (position < 0) { // [-1,0)
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
            page.setRotationY(rotation);
        } else if (position >= 0 && position < 1) { // [0,1)
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
            page.setRotationY(-rotation);
        } else if (position >= 1) {
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
            page.setRotationY(-rotation);
        }
    }
}
