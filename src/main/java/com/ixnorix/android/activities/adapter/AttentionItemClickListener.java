/*
 * Opens the detail screen for a tapped attention-list row, using the product id that
 * AttentionProductAdapter stored on that row and the adapter's context.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AttentionItemClickListener implements View.OnClickListener {
	final AttentionProductAdapter adapter;

	AttentionItemClickListener(AttentionProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// The id is the Integer that getView stored under R.id.productId, so this only works on
		// rows that adapter has bound.
		int productId = ((Integer) view.getTag(R.id.productId)).intValue();
		AppUtils.goToProductDetail(adapter.context, productId);
	}
}
