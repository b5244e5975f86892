/*
 * Click handler that dismisses the result area of NewSearchActivity. It hides search_result_rel,
 * resets the filter and paging fields, and marks the screen as back in its initial state. If
 * either result list was open at the time of the click, it then shows the history list again.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$5 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity this$0;

    NewSearchActivity$5(NewSearchActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.this$0.search_result_rel.setVisibility(8);
        this.this$0.sortId = 0;
        this.this$0.clearAll = true;
        this.this$0.categoryId = "";
        this.this$0.page = 0;
        this.this$0.destString = "";
        this.this$0.selectBeforPosion = this.this$0.selectZonePosion;
        this.this$0.beforZoneID = this.this$0.zoneId;
        this.this$0.closeTitle = true;
        this.this$0.tagIds = "";
        this.this$0.isGoComplite = true;
        this.this$0.isInitialState = true;
        if (this.this$0.compliteListView.getVisibility() == 0) {
            this.this$0.compliteListView.setVisibility(0);
        } else {
            this.this$0.compliteListView.setVisibility(8);
        }
        // This visibility test has to come before the two setVisibility(8) calls below, because
        // after them the condition could never hold and the history list would not be refreshed.
        if (this.this$0.listView.getVisibility() == 0 || this.this$0.popListview.getVisibility() == 0) {
            this.this$0.refreshListview(this.this$0.localString);
            this.this$0.list_scrollview.setVisibility(0);
        }
        this.this$0.popListview.setVisibility(8);
        this.this$0.listView.setVisibility(8);
    }
}
