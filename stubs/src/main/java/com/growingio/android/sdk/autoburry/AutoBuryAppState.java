// Stand-in for GrowingIO's AutoBuryAppState: the page state its auto-tracking keeps; no page is followed here.
package com.growingio.android.sdk.autoburry;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

public class AutoBuryAppState {

    private Object foregroundFragment;

    public Object getForegroundFragment() {
        return foregroundFragment;
    }

    /**
     * A view counts when it hangs in this activity's window.
     */
    public boolean isFragmentView(Activity activity, View view) {
        return activity != null && view != null && activity.getWindow() != null
                && view.getRootView() == activity.getWindow().getDecorView();
    }

    /**
     * The app names no custom page to track.
     */
    public boolean isTrackCustomFragment(Activity activity, ViewPager pager) {
        return false;
    }
}
