package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The card pager of the discover page; the neighbouring cards stay built while one is shown.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
        setOffscreenPageLimit(2);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(2);
    }
}
