/*
 * Click handler that reports the tap to VdsAgent and moves Main's view pager to page index 1,
 * which is the second page.
 */
package com.ixnorix.android.phone;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class TabSwitchClickListener implements View.OnClickListener {
    final Main main;

    TabSwitchClickListener(Main main) {
        this.main = main;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.main.viewPager.setCurrentItem(1);
    }
}
