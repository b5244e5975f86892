/*
 * Animation listener that takes vp out of the layout (8 is GONE) when the fade ends. Without
 * fillAfter, a finished alpha animation would otherwise leave the view at full opacity.
 */
package com.ixnorix.android.activities;

import android.view.animation.Animation;

class NewSearchActivity$18$1 implements Animation.AnimationListener {
    final NewSearchActivity$18 this$1;

    NewSearchActivity$18$1(NewSearchActivity$18 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.this$1.activity.vp.setVisibility(8);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
