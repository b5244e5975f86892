/*
 * Switches the location tab: stores the tapped tab's position as current and reloads data only
 * when it differs from lastSelectedIndex.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LocationTabClickListener implements View.OnClickListener {

    final LocationAndSelectView view;
    final int position;

    LocationTabClickListener(LocationAndSelectView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view2) {
        VdsAgent.onClick(this, view2);
        // currentIndex changes even on a repeat tap; only setData is skipped.
        view.currentIndex = position;
        if (view.lastSelectedIndex != view.currentIndex) {
            view.setData(view.currentIndex);
        }

    }
}
