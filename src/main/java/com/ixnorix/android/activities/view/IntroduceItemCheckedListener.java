/*
 * Expands and collapses an introduce item's bottomLayout with a 250 ms vertical scale animation
 * driven by a checkbox state.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroduceItemCheckedListener implements
        CompoundButton.OnCheckedChangeListener {

    final ProductDetailIntroduceItemView introduceItemView;

    IntroduceItemCheckedListener(
            ProductDetailIntroduceItemView introduceItemView) {
        this.introduceItemView = introduceItemView;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            // Removes any animation still attached before the new one is set. A collapse still
            // running ends here and its end callback hides the layout, so this comes first.
            introduceItemView.bottomLayout.clearAnimation();
            introduceItemView.bottomLayout.setVisibility(View.VISIBLE);
            // Scale Y runs from 0 to 1 while X stays at 1. Both pivots are 0 of the parent size,
            // which gives a pivot of 0 px, so the layout unfolds downward from its top edge.
            // Visibility is set before the animation starts so the layout is drawn while it grows.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f,
                    1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(250);
            animation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the grow ends the animation is detached and the layout stays
                            // VISIBLE at full size.
                            introduceItemView.bottomLayout.clearAnimation();
                        }
                    });
            introduceItemView.bottomLayout.setAnimation(animation);
            animation.start();

        } else {
            introduceItemView.bottomLayout.clearAnimation();
            // The mirror shrink runs Y from 1 to 0 around the same top pivot. The layout stays
            // VISIBLE while it shrinks.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f,
                    0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(250);
            animation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The layout is hidden only when the shrink finishes. Hiding it
                            // earlier would skip the visible collapse, and skipping this step
                            // would leave it showing at full height.
                            introduceItemView.bottomLayout.setVisibility(View.GONE);
                            introduceItemView.bottomLayout.clearAnimation();
                        }
                    });
            introduceItemView.bottomLayout.setAnimation(animation);
            animation.start();
        }

    }
}
