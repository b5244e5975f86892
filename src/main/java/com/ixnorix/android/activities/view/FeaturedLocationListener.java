/*
 * Location callback for the featured page that forwards a success or GPS-disabled result to the
 * view's handler at most once, using isEnabled as a one-shot flag. It also records non-success
 * codes in AppGlobals.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LocationHelper;

class FeaturedLocationListener implements LocationHelper.LocationResultListener {

    final FeaturedView featuredView;

    FeaturedLocationListener(FeaturedView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public void getMyLoactionResult(int act) {
        // 200 表示定位成功
        if (act == LocationHelper.CODE_SUCCESS) {
            // On success the listener unregisters itself by class name, so it stops receiving
            // results.
            featuredView.locator.removeListener(getClass().getName());
            if(featuredView.isEnabled) {
                featuredView.handler.sendEmptyMessage(act);
                featuredView.isEnabled = false;
            }
        } else if (act == LocationHelper.CODE_GPS_DISABLED) {
            // GPS disabled leaves the listener registered, but sets the global debug flag and
            // stores the code.
            AppGlobals.debugFlag = true;
            AppGlobals.intG = act;
            if(featuredView.isEnabled) {
                featuredView.handler.sendEmptyMessage(act);
                featuredView.isEnabled = false;
            }
        } else if (act == LocationHelper.CODE_FAILED) {
            // Failure only stores the code: the handler gets no message and isEnabled stays set,
            // so a later success or GPS-disabled result can still be forwarded.
            AppGlobals.intG = act;
        }
    }
}
