/*
 * Selects tab 0 of SelectCarMainTabView on a tap and notifies the optional item-click listener
 * with index 0. A tap on the tab that is already selected does nothing, so the listener fires only
 * on an actual change.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TabZeroClickListener implements View.OnClickListener {
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(view.selectedPosition != 0){
            view.changePos(0);
            if(view.listener != null){
                view.listener.onItemClick(0);
            }
        }
    }

    TabZeroClickListener(SelectCarMainTabView selectcarmaintabview) {
        view = selectcarmaintabview;
    }

    final SelectCarMainTabView view;
}
