/*
 * Shared click handler for TextChooseAdapter rows: it takes the row position from the clicked
 * view's tag, makes that row the adapter's selection and redraws, then passes the view and
 * position to the item listener, even when the row was already selected.
 */
package com.ixnorix.android.activities.view.expandtabview.adapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TextItemClickListener implements View.OnClickListener {
    final TextChooseAdapter owner;
    
    TextItemClickListener(TextChooseAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        
        // 记录选中的位置
        int position = (Integer) v.getTag();
        owner.selectedPosition = position;
        
        owner.setSelectedPosition(owner.selectedPosition);
        
        if (null != owner.itemClickListener) {
            owner.itemClickListener.onItemClick(v, owner.selectedPosition);
        }
    }
}
