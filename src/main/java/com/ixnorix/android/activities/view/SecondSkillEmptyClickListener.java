/*
 * Click listener for an empty area of the second-skill info view that only reports the click.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SecondSkillEmptyClickListener implements View.OnClickListener {
    final ProductDetailSecondSkillBaseInfoView secondSkillView;

    SecondSkillEmptyClickListener(
            ProductDetailSecondSkillBaseInfoView secondSkillView) {
        this.secondSkillView = secondSkillView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // No other effect follows. The click is passed to VdsAgent and nothing in the view
        // changes.
        VdsAgent.onClick(this, view);
    }
}
