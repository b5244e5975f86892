/*
 * Records a third-level tag choice. The tapped node's id becomes the adapter's threeID and is
 * written as the third tag of the selectTag slot at the activity's tagPostion. The list then
 * redraws to reflect the choice.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$TowAdapter_Three$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.TowAdapter_Three this$1;
    final /* synthetic */ int val$position;

    WanleActivity$TowAdapter_Three$1(WanleActivity.TowAdapter_Three this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.this$1.threeID = ((ChildNode) this.this$1.TowchildNodes.get(this.val$position)).getId();
        this.this$1.activity.selectTag[this.this$1.activity.tagPostion].setThreeTag(this.this$1.threeID);
        this.this$1.notifyDataSetChanged();
    }
}
