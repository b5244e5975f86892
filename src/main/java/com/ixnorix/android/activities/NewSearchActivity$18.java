/*
 * Fades vp from fully opaque to transparent over 555 ms. The attached listener then hides the view
 * when the animation ends, so it does not snap back into sight.
 */
package com.ixnorix.android.activities;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class NewSearchActivity$18 implements Runnable {
    final NewSearchActivity activity;

    NewSearchActivity$18(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Animation mHiddenAction = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAction.setDuration(555);
        this.activity.vp.startAnimation(mHiddenAction);
        mHiddenAction.setAnimationListener(new NewSearchActivity$18$1(this));
    }
}
