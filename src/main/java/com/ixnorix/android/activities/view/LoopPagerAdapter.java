package com.ixnorix.android.activities.view;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter for LoopViewPager: it repeats its getRealCount() pages many times over, so the pager can
 * start in the middle and turn either way without reaching an end.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int ROUNDS = 200;

    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() * ROUNDS;
    }
}
