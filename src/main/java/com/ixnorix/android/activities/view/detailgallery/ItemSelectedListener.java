/*
 * Reports gallery selection changes to the owning view, folded onto the real picture count,
 * through syncViewLinerLayout.
 */
package com.ixnorix.android.activities.view.detailgallery;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final DetailGalleryView owner;

    ItemSelectedListener(DetailGalleryView owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemSelected(this, parent, view, position, id);
        // Selection only happens with a non-empty adapter, whose getCount is otherwise zero, so
        // the real count here is at least one.
        owner.syncViewLinerLayout(position % owner.adapter.getRealCount());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
