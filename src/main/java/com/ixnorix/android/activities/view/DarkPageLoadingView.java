/*
 * Centered loading overlay that inflates its own layout and, when set to GONE, fades out over 500
 * ms instead of disappearing at once.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.ixnorix.android.phone.R;

public class DarkPageLoadingView extends RelativeLayout {

    public DarkPageLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DarkPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DarkPageLoadingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.setGravity(Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dark_page_loading, this, true);
    }

    /**
     * Calls with the current visibility are ignored. GONE starts a 500 ms fade from full to zero
     * alpha that holds its end state, and it passes the target visibility to the animation
     * listener. Until the real change, getVisibility reports the old value, so another GONE call
     * restarts the fade.
     */
    @Override public void setVisibility(int visibility) {
        if ( this.getVisibility() != visibility) {
            if ( visibility == GONE )
            {
                // fade out before hiding
                AlphaAnimation anim = new AlphaAnimation(1.0f,0.0f);
                anim.setDuration(500);
                anim.setFillAfter(true);
                anim.setAnimationListener(new TitleFirstClickListener(this,visibility));
                startAnimation(anim);
            } else {
                super.setVisibility(visibility);
            }
        }
    }

    /**
     * Sets visibility through the superclass, skipping the fade in setVisibility.
     */
    void applyVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
