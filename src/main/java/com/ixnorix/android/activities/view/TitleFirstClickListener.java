/*
 * Animation listener bound to one DarkPageLoadingView and one visibility value; only the end
 * callback acts, while the start and repeat callbacks do nothing.
 */
package com.ixnorix.android.activities.view;

import android.view.animation.Animation;

/**
 * Applies the requested visibility to DarkPageLoadingView once its fade-out has ended.
 */
class TitleFirstClickListener implements Animation.AnimationListener {

    final DarkPageLoadingView loadingView;
    final int visibility;

    TitleFirstClickListener(DarkPageLoadingView loadingView, int visibility) {
        this.loadingView = loadingView;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The ended animation is detached first, so the view holds no animation when
        // applyVisibility receives the stored value.
        loadingView.clearAnimation();
        loadingView.applyVisibility(visibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
