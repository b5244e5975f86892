/*
 * Handles a tap on the middle cell of a ScreeItemAdapter row, which maps row p to child index
 * p*3+1 (row 0 reads index 1, row 4 reads index 13). The node's id always goes to the third level
 * of the selectTag slot at screeTitlePostion, with no case for 全部 names. Its name replaces that
 * slot's title, and refresh receives the index and id. The name is logged to GrowingTracker before
 * load() runs, while the first-cell handler calls load() before logging.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class WanleActivity$ScreeItemAdapter$2 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.ScreeItemAdapter this$1;
    final /* synthetic */ int val$position;

    WanleActivity$ScreeItemAdapter$2(WanleActivity.ScreeItemAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setThreeTag(((ChildNode) this.this$1.child.get((this.val$position * 3) + 1)).getId());
        this.this$1.activity.screeTitleTxt = ((ChildNode) this.this$1.child.get((this.val$position * 3) + 1)).getName();
        this.this$1.activity.screeTitle.set(this.this$1.activity.screeTitlePostion, this.this$1.activity.screeTitleTxt);
        this.this$1.refresh((this.val$position * 3) + 1, ((ChildNode) this.this$1.child.get((this.val$position * 3) + 1)).getId());
        JSONObject dats = new JSONObject();
        try {
            dats.put("label_content", ((ChildNode) this.this$1.child.get((this.val$position * 3) + 1)).getName());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        GrowingTracker.instance.track("app_label", dats);
        GrowingTracker.instance.setEvar("labels", ((ChildNode) this.this$1.child.get((this.val$position * 3) + 1)).getName());
        this.this$1.load();
    }
}
