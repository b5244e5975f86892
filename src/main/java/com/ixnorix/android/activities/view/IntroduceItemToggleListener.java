/*
 * Turns a click on an introduce item row into a flip of its hideCheckBox.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroduceItemToggleListener implements View.OnClickListener {

    final ProductDetailIntroduceItemView introduceItemView;

    IntroduceItemToggleListener(
            ProductDetailIntroduceItemView introduceItemView) {
        this.introduceItemView = introduceItemView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Flips the checked state. Because the state always changes, setChecked always notifies
        // the box's checked-change listener, so expand and collapse run through that listener and
        // not here.
        if (!introduceItemView.hideCheckBox.isChecked()) {
            introduceItemView.hideCheckBox.setChecked(true);
        } else {
            introduceItemView.hideCheckBox.setChecked(false);
        }
    }
}
