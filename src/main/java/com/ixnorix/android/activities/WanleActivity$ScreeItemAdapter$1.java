/*
 * Handles a tap on the first of three cells in a ScreeItemAdapter row. Each row shows three nodes
 * from the flat child list, so row position p reads child index p*3 (row 2 reads index 6). The
 * node's id becomes the third level of the selectTag slot at screeTitlePostion, and its name
 * becomes that slot's title. load() then runs, and the name is logged to GrowingTracker as an
 * app_label event and a labels evar.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class WanleActivity$ScreeItemAdapter$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.ScreeItemAdapter this$1;
    final /* synthetic */ int val$position;

    WanleActivity$ScreeItemAdapter$1(WanleActivity.ScreeItemAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A 全部 node with parentPostion 0 clears all three levels of the slot. With any other
        // parentPostion, it is stored as the third level like any other node.
        if (((ChildNode) this.this$1.child.get(this.val$position * 3)).getName().contains("全部")) {
            if (this.this$1.parentPostion == 0) {
                this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setOneTag("-999");
                this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setTowTag("-999");
                this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setThreeTag("-999");
            } else {
                this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setThreeTag(((ChildNode) this.this$1.child.get(this.val$position * 3)).getId());
            }
        } else {
            this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setThreeTag(((ChildNode) this.this$1.child.get(this.val$position * 3)).getId());
        }
        this.this$1.activity.screeTitleTxt = ((ChildNode) this.this$1.child.get(this.val$position * 3)).getName();
        this.this$1.activity.screeTitle.set(this.this$1.activity.screeTitlePostion, this.this$1.activity.screeTitleTxt);
        // refresh is skipped for 全部 nodes, so only other nodes pass their index and id to it.
        if (!((ChildNode) this.this$1.child.get(this.val$position * 3)).getName().contains("全部")) {
            this.this$1.refresh(this.val$position * 3, ((ChildNode) this.this$1.child.get(this.val$position * 3)).getId());
        }
        this.this$1.load();
        JSONObject dats = new JSONObject();
        try {
            dats.put("label_content", ((ChildNode) this.this$1.child.get(this.val$position * 3)).getName());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        GrowingTracker.instance.track("app_label", dats);
        GrowingTracker.instance.setEvar("labels", ((ChildNode) this.this$1.child.get(this.val$position * 3)).getName());
    }
}
