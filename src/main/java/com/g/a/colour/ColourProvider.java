/*
 * Supplies a number of colour integers and the colour at each index.
 */
package com.g.a.colour;

import android.support.annotation.ColorInt;

public interface ColourProvider {
    @ColorInt
    int getColor(int i);
    int getCount();
}
