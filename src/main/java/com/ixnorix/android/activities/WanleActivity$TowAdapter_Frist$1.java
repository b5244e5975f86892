/*
 * Selects a first-level subgroup in the tag popup. The tapped position is stored both in the
 * adapter and as the activity's tagPostion, which the second- and third-level handlers use to pick
 * the selectTag slot they edit. The subgroup's child nodes are loaded into tTadapter. The
 * third-level list is then shown or hidden based on that slot's saved third tag.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.SubGroups;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

class WanleActivity$TowAdapter_Frist$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.TowAdapter_Frist this$1;
    final /* synthetic */ int val$position;

    WanleActivity$TowAdapter_Frist$1(WanleActivity.TowAdapter_Frist this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.this$1.selectPostion = this.val$position;
        this.this$1.activity.tagPostion = this.val$position;
        List<ChildNode> list = ((SubGroups) this.this$1.activity.subGroupses.get(this.val$position)).getChildNode();
        // parseInt requires the slot's third tag to be a numeric string. -999 counts as non-zero
        // and shows the list (VISIBLE, 0); only 0 hides it (GONE, 8).
        if (Integer.parseInt(this.this$1.activity.selectTag[this.val$position].getThreeTag()) != 0) {
            this.this$1.activity.listViewBottom3.setVisibility(0);
            this.this$1.activity.towAdapter_three.notifyDataSetChanged();
        } else {
            this.this$1.activity.listViewBottom3.setVisibility(8);
        }
        this.this$1.activity.tTadapter.setOnePostion(this.val$position);
        this.this$1.activity.tTadapter.reLoadData(list);
        this.this$1.notifyDataSetChanged();
    }
}
