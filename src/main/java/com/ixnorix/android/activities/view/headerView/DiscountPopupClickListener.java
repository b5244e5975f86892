package com.ixnorix.android.activities.view.headerView;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.NewSearchActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Search box of the main preset: opens the search screen with the shown hot word as the city.
 */
class DiscountPopupClickListener implements View.OnClickListener {
    final ProductDetailHeaderView headerView;

    DiscountPopupClickListener(ProductDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(headerView.context, NewSearchActivity.class);
        // The hint itself is never sent as the city to search.
        if (!headerView.searchHintText.getText().toString().equals(headerView.getResources().getString(R.string.header_search_hint))) {
            intent.putExtra("city", headerView.searchHintText.getText().toString());
        }
        headerView.context.startActivity(intent);
    }
}
