/*
 * Opens the settings screen when the user centre header's settings icon is tapped. onClick first
 * reports the click to VdsAgent, then starts SettingActivity from the header view's context with a
 * plain Intent that carries no extras.
 */
package com.ixnorix.android.activities.view.headerView;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.SettingActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Settings icon of the user centre preset.
 */
class CouponRuleToggleListener implements View.OnClickListener {
    final ProductDetailHeaderView headerView;

    CouponRuleToggleListener(ProductDetailHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        headerView.context.startActivity(new Intent(headerView.context, SettingActivity.class));
    }
}
