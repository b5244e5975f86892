package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Full-page loading cover: a spinner in the middle of the area it fills, shown while a screen
 * loads its first data.
 */
public class PageLoadingView extends RelativeLayout {

    public PageLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageLoadingView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.setGravity(Gravity.CENTER);
        this.setClickable(true);
        addView(new ProgressBar(context));
    }
}
