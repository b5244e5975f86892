/*
 * Records a second-level tag choice for the selectTag slot at the activity's tagPostion and sets
 * up the third-level list for it. The slot's first tag is set to the current subgroup's id, with
 * any exception ignored. Then the second tag is set, or the whole slot is replaced by a new HotTag
 * when the node id is -999. Both upper adapters redraw. listViewBottom3 then shows a
 * TowAdapter_Three for the node's children, or is hidden when there are none.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.SubGroups;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class WanleActivity$TowAdapter_Tow$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.TowAdapter_Tow this$1;
    final /* synthetic */ int val$position;

    WanleActivity$TowAdapter_Tow$1(WanleActivity.TowAdapter_Tow this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            this.this$1.activity.selectTag[this.this$1.activity.tagPostion].setOneTag(((SubGroups) this.this$1.activity.subGroupses.get(this.this$1.activity.tagPostion)).getId());
        } catch (Exception e) {
        }
        // For -999, the slot is replaced by a fresh HotTag, so the first tag written just above is
        // discarded as well.
        if (((ChildNode) this.this$1.TowchildNodes.get(this.val$position)).getId().equals("-999")) {
            this.this$1.activity.selectTag[this.this$1.activity.tagPostion] = this.this$1.activity.new HotTag();
        } else {
            this.this$1.activity.selectTag[this.this$1.activity.tagPostion].setTowTag(((ChildNode) this.this$1.TowchildNodes.get(this.val$position)).getId());
        }
        this.this$1.activity.fTadapter.notifyDataSetChanged();
        this.this$1.activity.tTadapter.notifyDataSetChanged();
        List<ChildNode> list3 = ((ChildNode) this.this$1.TowchildNodes.get(this.val$position)).getChildNode();
        if (list3 != null && list3.size() != 0) {
            this.this$1.activity.listViewBottom3.setVisibility(0);
            // The third-level adapter is created once and reused afterwards. On reuse its threeID
            // goes back to -999, so it no longer holds an id chosen under a previous node.
            if (this.this$1.activity.towAdapter_three == null) {
                this.this$1.activity.towAdapter_three = this.this$1.activity.new TowAdapter_Three(list3);
            } else {
                this.this$1.activity.towAdapter_three.reLoadData(list3);
                this.this$1.activity.towAdapter_three.threeID = "-999";
            }
            this.this$1.activity.towAdapter_three.setOneAdapterPostion(this.this$1.onePostion, this.val$position);
            this.this$1.activity.listViewBottom3.setAdapter(this.this$1.activity.towAdapter_three);
            return;
        }
        // Null and empty child lists both end here and hide the list (GONE, 8).
        this.this$1.activity.listViewBottom3.setVisibility(8);
    }
}
