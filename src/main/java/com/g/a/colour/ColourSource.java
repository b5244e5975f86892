/*
 * Gives the colour for a position and how many positions exist.
 */
package com.g.a.colour;

import android.support.annotation.ColorInt;

public interface ColourSource {
    @ColorInt
    int getColour(int position);
    public int getCount();
}
