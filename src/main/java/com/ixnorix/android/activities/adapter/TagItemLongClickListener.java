/*
 * Long-press handler for a vehicle row's tag list that does nothing. Returning false tells the
 * list that the event was not consumed.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.custom.vg.list.OnItemLongClickListener;

class TagItemLongClickListener implements OnItemLongClickListener {
    final CarAdapter adapter;

    TagItemLongClickListener(CarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        return false;
    }
}
