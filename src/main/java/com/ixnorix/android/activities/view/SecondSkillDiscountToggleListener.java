/*
 * Expands or collapses the discount detail container with a 250 ms vertical scale animation and
 * swaps the arrow image to match.
 */
package com.ixnorix.android.activities.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SecondSkillDiscountToggleListener implements View.OnClickListener {

    final ProductDetailSecondSkillBaseInfoView secondSkillView;

    SecondSkillDiscountToggleListener(
            ProductDetailSecondSkillBaseInfoView secondSkillView) {
        this.secondSkillView = secondSkillView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The branch is chosen by the current visibility. Only a fully collapsed container, which
        // is GONE, expands. While a collapse is still animating the container is still VISIBLE, so
        // a click in that window goes to the collapse branch and restarts the collapse.
        if (secondSkillView.discountDetailContainer.getVisibility() == View.GONE) {
            secondSkillView.discountDetailContainer
                    .setVisibility(View.VISIBLE);
            secondSkillView.discountDetailContainer.clearAnimation();
            // Y scales from 0 to 1 around a top pivot of 0 px, so the container unfolds downward.
            // It was made VISIBLE just above so it is drawn while it grows.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f,
                    1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(250);
            animation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            secondSkillView.discountDetailContainer
                                    .clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }
                    });
            secondSkillView.discountDetailContainer.setAnimation(animation);
            animation.start();

            // discount_close is shown while the container is expanded.
            secondSkillView.discountImage.setImageResource(R.drawable.discount_close);

        } else {
            secondSkillView.discountDetailContainer.clearAnimation();
            // The reverse scale, from 1 to 0, runs while the container is still VISIBLE. Its end
            // callback hides it.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 1.0f,
                    0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(250);
            animation
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Setting GONE here, rather than before the animation, lets the shrink
                            // be seen. It also lets the next click take the expand branch.
                            secondSkillView.discountDetailContainer
                                    .setVisibility(View.GONE);
                            secondSkillView.discountDetailContainer
                                    .clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {

                        }
                    });
            secondSkillView.discountDetailContainer.setAnimation(animation);
            animation.start();

            // discount_open is shown once the container collapses.
            secondSkillView.discountImage.setImageResource(R.drawable.discount_open);
        }

    }
}
