/*
 * ViewPagerGlowSetter variant whose onSetColour ignores every colour; the filter only reaches the
 * superclass constructor.
 */
package com.solreno.prism.setter;

import android.support.annotation.ColorInt;

import com.solreno.prism.filter.Filter;

final class ViewPagerGlowSetterLegacy extends ViewPagerGlowSetter {

    ViewPagerGlowSetterLegacy(Filter filter) {
        super(filter);
    }

    @Override
    public void onSetColour(@ColorInt int colour) {
        // Noop
    }
}
