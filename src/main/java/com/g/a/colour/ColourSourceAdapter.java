/*
 * Presents a ColourProvider as a ColourSource by passing both the colour lookup and the count
 * straight to the wrapped provider.
 */
package com.g.a.colour;

import android.support.annotation.NonNull;

class ColourSourceAdapter implements ColourSource {
    private final ColourProvider provider;

    public ColourSourceAdapter(@NonNull ColourProvider provider) {
        this.provider = provider;
    }

    @Override
    public int getColour(int index) {
        return provider.getColor(index);
    }

    @Override
    public int getCount() {
        return provider.getCount();
    }
}
