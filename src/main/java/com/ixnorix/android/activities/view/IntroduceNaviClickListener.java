/*
 * Opens the introduction dialog over the adapter's entities when a tagged view is tapped.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroduceNaviClickListener implements View.OnClickListener {

    final ItripIntroduceNaviView.IntroduceAdapter naviView;
    final int position;

    IntroduceNaviClickListener(ItripIntroduceNaviView.IntroduceAdapter naviView, int position) {
        this.naviView = naviView;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The tag only gates the click: without one nothing opens, and a non-Integer tag fails the
        // cast. The dialog opens at the position given to the constructor, not at the tag's value.
        Object tag = view.getTag(R.id.activityTagId);
        if (tag != null) {
            int index = (Integer) tag;
            DialogUtils.showItripIntroduceDialog(naviView.this$0.context, position,
                    naviView.this$0.entities);
        }

    }
}
