/*
 * Click handler for one row of FTadapter, which serves two lists chosen by its type field: type 0
 * rows are groups and any other type means sort options. Choosing a group clears the tag selection
 * and params, then stores the group's subgroups, id, position and name. Choosing a sort stores its
 * id, position and name and resets page to 0. Both paths then reload products, dismiss the popup
 * and redraw the adapter so the new selection shows.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Groups;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Sort;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$FTadapter$1 implements View.OnClickListener {
    final /* synthetic */ WanleActivity.FTadapter this$1;
    final /* synthetic */ int val$position;

    WanleActivity$FTadapter$1(WanleActivity.FTadapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.this$1.type == 0) {
            // Selection state is cleared before the new group's data is written.
            // childSelectPostion goes back to -999, the value the other handlers write when
            // clearing a choice.
            this.this$1.activity.clearSelectTag();
            this.this$1.activity.cancelAdapter();
            this.this$1.activity.clearPrams();
            this.this$1.activity.tagPostion = 0;
            this.this$1.activity.selectPostion = this.val$position;
            this.this$1.activity.childSelectPostion = "-999";
            this.this$1.activity.subGroupses = ((Groups) this.this$1.activity.groupses.get(this.val$position)).getSubGroups();
            this.this$1.activity.groupId = ((Groups) this.this$1.activity.groupses.get(this.val$position)).getGroupId();
            if (this.this$1.activity.groupId == "200") {
                this.this$1.activity.childSelectPostion = "-999";
            }
            this.this$1.activity.selectGroupPosion = this.val$position;
            this.this$1.activity.zzy_tv.setText(((Groups) this.this$1.activity.groupses.get(this.val$position)).getGroupName());
        } else {
            this.this$1.activity.sortId = ((Sort) this.this$1.activity.sorts.get(this.val$position)).getSortId();
            this.this$1.activity.selectSortPosion = this.val$position;
            this.this$1.activity.px_tv.setText(((Sort) this.this$1.activity.sorts.get(this.val$position)).getSortName());
            // Resetting page means the reload after a sort change starts from the first page.
            this.this$1.activity.page = 0;
        }
        this.this$1.activity.loadMoreProduct();
        this.this$1.activity.window.dismiss();
        this.this$1.notifyDataSetChanged();
    }
}
