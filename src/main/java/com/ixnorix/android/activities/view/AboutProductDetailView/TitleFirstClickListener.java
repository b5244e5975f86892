/*
 * Forwards a tap on the first title item to the title's listener by calling ClickItem with 1. The
 * second item's listener passes 2 in the same way.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.view.View;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductSecendTitle;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TitleFirstClickListener implements View.OnClickListener {

    final ProductSecendTitle title;

    TitleFirstClickListener(ProductSecendTitle title) {
        this.title = title;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        title.listener.ClickItem(1);
    }
}
