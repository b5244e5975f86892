/*
 * Click handler that passes the city entity held by a CityLocationView to that view's location
 * listener, if one is set.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class CategoryItemClickListener implements View.OnClickListener{

    final CityLocationView categoryAdapter;

    CategoryItemClickListener(CityLocationView categoryAdapter) {
        this.categoryAdapter = categoryAdapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With no listener registered, the click is only handed to the agent and otherwise
        // ignored.
        if (categoryAdapter.locationListener != null) {
            categoryAdapter.locationListener.selectedItem(categoryAdapter.cityEntity);
        }
    }
}
