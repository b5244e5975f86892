/*
 * Opens PassengerAddUpdateActivity for a tapped passenger row, passing the PassengerEntity that
 * PassengerAdapter stored under passengerTagId as the "passenger" extra.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.PassengerAddUpdateActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.PassengerEntity;

class PassengerItemClickListener implements View.OnClickListener {

    final PassengerAdapter adapter;

    PassengerItemClickListener(final PassengerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PassengerEntity entity = (PassengerEntity) v.getTag(R.id.passengerTagId);
        // Rows without a stored entity do nothing.
        if (entity != null) {
            Intent intent = new Intent(adapter.context, PassengerAddUpdateActivity.class);
            intent.putExtra("passenger", entity);
            adapter.context.startActivity(intent);
        }
    }

}
