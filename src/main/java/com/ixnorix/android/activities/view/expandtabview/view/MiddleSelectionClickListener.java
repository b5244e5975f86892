/*
 * Each click calls middle.init again with the NewSelectionsEntity captured at construction, the
 * view's current groupPosition and selectedTagIds, and false. This rebuilds the view from that
 * entity while keeping its current group and selected tag ids.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.NewSelectionsEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class MiddleSelectionClickListener implements View.OnClickListener {
    final ViewMiddle middle;
    final NewSelectionsEntity entity;

    MiddleSelectionClickListener(ViewMiddle middle, NewSelectionsEntity entity) {
        this.middle = middle;
        this.entity = entity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        middle.init(entity, middle.groupPosition, middle.selectedTagIds, false);
    }
}
