/*
 * Handles ViewMiddle's confirm click; skipRestore ends up true whether or not a select listener
 * exists, the opposite of what the cancel listener leaves.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MiddleConfirmClickListener implements View.OnClickListener {
    final ViewMiddle middle;

    MiddleConfirmClickListener(ViewMiddle middle) {
        this.middle = middle;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (middle.selectListener != null) {
            // The modify flag comes from isSelectionSubset on the selected and saved maps before
            // copySelectedMap runs on those same two maps, and only then is showText handed to the
            // listener.
            middle.setModify(!middle.isSelectionSubset(middle.selectedTagMap, middle.savedTagMap));
            middle.copySelectedMap(middle.selectedTagMap, middle.savedTagMap);
            middle.selectListener.getValue(middle.showText);
        }
        middle.skipRestore = true;
    }
}
