package com.solreno.prism.setter;

import android.support.annotation.ColorInt;

import com.solreno.prism.filter.Filter;

/**
 * Sets the edge glow colour of a ViewPager. The colour passes through the filter first.
 */
abstract class ViewPagerGlowSetter {

    private final Filter filter;

    ViewPagerGlowSetter(Filter filter) {
        this.filter = filter;
    }

    public final void setColour(@ColorInt int colour) {
        onSetColour(filter.filter(colour));
    }

    public abstract void onSetColour(@ColorInt int colour);
}
