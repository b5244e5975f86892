/*
 * Opens the search screen for a keyword fixed when the listener is built. onClick reports the
 * click to VdsAgent, then starts NewSearchActivity from the header's context.
 */
package com.ixnorix.android.activities.view.headerView;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.NewSearchActivity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the search screen for the keyword the header was given.
 */
class PopupDismissListener implements View.OnClickListener {
    final ProductDetailHeaderView headerView;
    final String pinyin;

    PopupDismissListener(ProductDetailHeaderView headerView, String pinyin) {
        this.headerView = headerView;
        this.pinyin = pinyin;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(headerView.context, NewSearchActivity.class);
        // The keyword goes under the "py" extra, not "city", so the search screen can tell it
        // apart from a city typed into the search box.
        intent.putExtra("py", pinyin);
        headerView.context.startActivity(intent);
    }
}
