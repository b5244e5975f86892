/*
 * Set as the promotion scroller's drag listener. When the scroller reports reaching its end, it
 * opens the flash-sale web page for the SecondsKillView's current entity with an empty product id.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.utils.AppUtils;

class MoveToEndListener implements MyHorizontalScrollView.MoveToEndCallback {
    @Override
    public void doWhenMoveToEnd() {
        AppUtils.goToSecondKillWap(view.getContext(), view.entity.getOpenAddr(), view.entity.getTitle(),
                view.entity.getSnipGroupId(), "");

    }

    MoveToEndListener(SecondsKillView secondsKillView) {
        view = secondsKillView;
    }

    final SecondsKillView view;
}
