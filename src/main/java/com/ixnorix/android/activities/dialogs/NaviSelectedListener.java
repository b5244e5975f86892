/*
 * Keeps the page indicator and the enter image of NewUserNaviDialogBuilder in step with the
 * gallery selection.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.activities.dialogs.NewUserNaviDialog.NewUserNaviDialogBuilder;
import com.ixnorix.android.activities.view.newusernavi.NewUserNaviAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NaviSelectedListener implements AdapterView.OnItemSelectedListener {

    final NewUserNaviDialogBuilder builder;
    final NewUserNaviAdapter adapter;

    NaviSelectedListener(NewUserNaviDialogBuilder builder,NewUserNaviAdapter adapter) {
        this.builder = builder;
        this.adapter=adapter;
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemSelected(this, parent, view, position, id);
        // Reduces the position modulo getRealCount so the indicator index stays in the range 0 to
        // realCount-1. For example, realCount 4 and position 9 give page 1. getRealCount must not
        // be zero.
        builder.syncViewLinerLayout(position % adapter.getRealCount());
        // Compares the unreduced position, so the enter image shows only at position realCount-1
        // itself (3 when realCount is 4) and is hidden at every other position.
        if (position == adapter.getRealCount() - 1) {
            builder.endImage.setVisibility(View.VISIBLE);
        } else {
            builder.endImage.setVisibility(View.GONE);
        }
    }

    /**
     * When nothing is selected, the indicator and the enter image keep their current state.
     */
    @Override public void onNothingSelected(AdapterView<?> parent) {

    }

}
