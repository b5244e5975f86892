/*
 * Per-row click handler for SelectableAdapter that applies the row's selection and forwards the
 * click to the adapter's item listener.
 */
package com.ixnorix.android.activities.view.expandtabview.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class ItemClickListener implements View.OnClickListener{
    final SelectableAdapter owner;
    final int position;
    final View itemView;
    
    ItemClickListener(SelectableAdapter owner, int position, View itemView){
        this.owner = owner;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Forwards only when the selection changed; re-tapping an already selected single-select
        // row, or the row at tagIdOnlyPos once it is chosen, returns false and stays silent.
        if (owner.setSelectedPosition(position)) {
            if (null != owner.itemClickListener) {
                owner.itemClickListener.onItemClick(itemView, position);
            }
        }
        
    }

}
