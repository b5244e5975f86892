/*
 * Opens the introduction dialog at the position stored in the tapped view's tag, so one instance
 * can serve every item.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class IntroduceTagClickListener implements View.OnClickListener {

    final ItripIntroduceNaviView.IntroduceAdapter naviView;

    IntroduceTagClickListener(ItripIntroduceNaviView.IntroduceAdapter naviView) {
        this.naviView = naviView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Object tag = view.getTag(R.id.activityTagId);
        // Views without a tag are ignored; the tag must be an Integer, or the cast throws
        // ClassCastException.
        if (tag != null) {
            int position = ((Integer) tag).intValue();
            DialogUtils.showItripIntroduceDialog(naviView.this$0.context, position,
                    naviView.this$0.entities);
        }
    }
}
