/*
 * Handles a tap on one child tag in the filter list served by ScreeAdapter. It logs the tag name
 * to GrowingTracker and removes the tag id from every selectTag slot that holds it. It then writes
 * the id into the slot at screeTitlePostion and uses the name as that slot's title. Tag ids are
 * rebuilt through creTagid, paging and excluded ids are reset, and the product list reloads before
 * the popup is dismissed. When tagIds changed, oldTagIds is updated and FTadapter is flagged to
 * reload.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class WanleActivity$ScreeAdapter$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.ScreeAdapter this$1;
    final /* synthetic */ int val$position;

    WanleActivity$ScreeAdapter$1(WanleActivity.ScreeAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        String id = ((ChildNode) this.this$1.child.get(this.val$position)).getId();
        JSONObject dats = new JSONObject();
        try {
            dats.put("label_content", ((ChildNode) this.this$1.child.get(this.val$position)).getName());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        GrowingTracker.instance.track("app_label", dats);
        GrowingTracker.instance.setEvar("labels", ((ChildNode) this.this$1.child.get(this.val$position)).getName());
        // Any slot holding this id at any of its three levels is reset to -999 on all levels.
        // After the write below, the id sits only in the current slot.
        for (int i = 0; i < this.this$1.activity.selectTag.length; i++) {
            if (id.equals(this.this$1.activity.selectTag[i].getOneTag()) || id.equals(this.this$1.activity.selectTag[i].getTowTag()) || id.equals(this.this$1.activity.selectTag[i].getThreeTag())) {
                this.this$1.activity.selectTag[i].setOneTag("-999");
                this.this$1.activity.selectTag[i].setTowTag("-999");
                this.this$1.activity.selectTag[i].setThreeTag("-999");
            }
        }
        // A leaf node, with null or empty children, fills both the second and third levels with
        // its own id. A node with children sets only the third level and leaves the second as it
        // was.
        if (((ChildNode) this.this$1.child.get(this.val$position)).getChildNode() == null || ((ChildNode) this.this$1.child.get(this.val$position)).getChildNode().size() <= 0) {
            this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setTowTag(((ChildNode) this.this$1.child.get(this.val$position)).getId());
            this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setThreeTag(((ChildNode) this.this$1.child.get(this.val$position)).getId());
        } else {
            this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setThreeTag(((ChildNode) this.this$1.child.get(this.val$position)).getId());
        }
        this.this$1.activity.screeTitleTxt = ((ChildNode) this.this$1.child.get(this.val$position)).getName();
        this.this$1.activity.screeTitle.set(this.this$1.activity.screeTitlePostion, this.this$1.activity.screeTitleTxt);
        this.this$1.notifyDataSetChanged();
        // childSelectPostion always reads slot 0's second level, whichever slot was just edited.
        this.this$1.activity.childSelectPostion = this.this$1.activity.selectTag[0].getTowTag();
        // A name containing 全部 clears the current slot on all three levels. This happens after the
        // title has already been set to that name.
        if (((ChildNode) this.this$1.child.get(this.val$position)).getName().contains("全部")) {
            this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setOneTag("-999");
            this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setTowTag("-999");
            this.this$1.activity.selectTag[this.this$1.activity.screeTitlePostion].setThreeTag("-999");
        }
        // creTagid runs after every slot edit and before tagIds is compared with oldTagIds below.
        this.this$1.activity.creTagid();
        this.this$1.activity.excludeContentIds = "";
        this.this$1.activity.page = 0;
        this.this$1.activity.fTadapter.setSelectPostion(0);
        if (this.this$1.activity.clearTag) {
            this.this$1.activity.tagPostion = 0;
        }
        // Both branches reload. Only a changed tagIds also flags FTadapter and stores the new
        // value. A non-empty tagIds then shows msg_sign1 (VISIBLE, 0), while an empty one resets
        // FTadapter's selection to 0.
        if (!this.this$1.activity.oldTagIds.equals(this.this$1.activity.tagIds)) {
            this.this$1.activity.loadMoreProduct();
            this.this$1.activity.fTadapter.setReLoad(true);
            if (this.this$1.activity.tagIds.length() > 0) {
                this.this$1.activity.msg_sign1.setVisibility(0);
            } else {
                this.this$1.activity.fTadapter.setSelectPostion(0);
            }
            this.this$1.activity.oldTagIds = this.this$1.activity.tagIds;
        } else {
            this.this$1.activity.loadMoreProduct();
        }
        this.this$1.activity.window.dismiss();
    }
}
