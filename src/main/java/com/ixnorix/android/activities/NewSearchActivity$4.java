/*
 * Focus listener for NewSearchActivity. Any focus change sets isGoComplite. When focus is gained
 * while listView is showing, it hides that list, closes the open windows, resets the sort, tab,
 * category, destination, tag and page fields, and redraws the history list from localString.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$4 implements View.OnFocusChangeListener {
    final /* synthetic */ NewSearchActivity this$0;

    NewSearchActivity$4(NewSearchActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        this.this$0.isGoComplite = true;
        // Runs only when focus is gained and listView is VISIBLE (0). The setVisibility(8) below
        // makes the list GONE, so a second focus gain does nothing until the list is shown again.
        if (hasFocus && this.this$0.listView.getVisibility() == 0) {
            this.this$0.listView.setVisibility(8);
            this.this$0.closeAllWindows();
            this.this$0.sortId = 0;
            this.this$0.clearAll = true;
            this.this$0.selectTabPostion = 0;
            this.this$0.destString = "";
            this.this$0.categoryId = "";
            this.this$0.page = 0;
            // Copies the current zone position and id into selectBeforPosion and beforZoneID; the
            // zone itself is not cleared here.
            this.this$0.selectBeforPosion = this.this$0.selectZonePosion;
            this.this$0.beforZoneID = this.this$0.zoneId;
            this.this$0.closeTitle = true;
            this.this$0.tagIds = "";
            this.this$0.refreshListview(this.this$0.localString);
            this.this$0.list_scrollview.setVisibility(0);
        }
    }
}
