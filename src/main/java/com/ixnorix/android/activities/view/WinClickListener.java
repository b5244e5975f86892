/*
 * Click handler that records the click with VdsAgent and opens WinActivity from the share view's
 * context with no extras. OrderShareClickListener opens the same screen when the share status is
 * 3.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.WinActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WinClickListener implements View.OnClickListener {

    final OrderDetailShareOwnView shareView;

    WinClickListener(OrderDetailShareOwnView view) {
        this.shareView = view;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(shareView.context, WinActivity.class);
        shareView.context.startActivity(intent);
    }
}
