/*
 * Handles a tap on a StateAdapter row: it moves the highlight to that row and fills the adapter's
 * second ListView with a LocationDestAdapter for the tapped state. It reads the position and
 * entity that StateAdapter.getView stored as the view's tags.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.StateEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class StateClickListener implements View.OnClickListener {
    final StateAdapter owner;

    StateClickListener(StateAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int position = (Integer) view.getTag();
        // A tap on the row already selected does nothing, so the city list is not rebuilt.
        if (owner.selectedIndex != position) {
            owner.selectedIndex = position;
            // Redraws the state list so the old row loses its highlight and the new one gains it.
            owner.notifyDataSetChanged();
            StateEntity _StateEntity = (StateEntity) view.getTag(R.id.activityTagId);
            LocationDestAdapter cityAdapter = new LocationDestAdapter(owner.context, _StateEntity);
            owner.listView.setAdapter(cityAdapter);
        }
    }
}
