package com.ixnorix.android.activities.scroll;

/**
 * Callbacks of the scroll helpers.
 */
public class ScrollCallback {

    /**
     * Told the list's scrolled distance in pixels, after and before each change.
     */
    public interface DistanceListener extends ListScrollTracker.OnScrollDistanceListener {
    }
}
