/*
 * Handles a tap on a promotion cell by first playing the click alpha animation. If the view
 * carries a Banner under activityTagId, as set by PromotionAdapter.getView, it then opens that
 * banner through AppUtils.startAdpIntent with the grid's context. Views without such a tag only
 * animate.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.ClickAnimationUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PromotionItemClickListener implements View.OnClickListener {
    final PromotionGridView.PromotionAdapter adapter;

    PromotionItemClickListener(PromotionGridView.PromotionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ClickAnimationUtils.clickAlphaAnimator(v);
        Object tag = v.getTag(R.id.activityTagId);
        if (null != tag && tag instanceof Banner) {
            Banner banner = (Banner) tag;
            AppUtils.startAdpIntent(adapter.outer.getContext(), banner);
        }
    }
}
