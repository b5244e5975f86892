package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click handler for clearing the search box, which acts only while isClearEdit is true. It closes
 * the open windows, resets the sort, category, page and tag fields, clears the filter tree in
 * data, empties the edit text back to hintWord, and shows the history list again.
 */
class NewSearchActivity$8 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity this$0;

    NewSearchActivity$8(NewSearchActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.this$0.isClearEdit) {
            this.this$0.closeAllWindows();
            this.this$0.sortId = 0;
            this.this$0.clearAll = true;
            this.this$0.categoryId = "";
            this.this$0.page = 0;
            // clearData is skipped when data or its filter node is null.
            if (!(this.this$0.data == null || this.this$0.data.getFilterNode() == null)) {
                this.this$0.clearData(this.this$0.data.getFilterNode());
            }
            this.this$0.selectBeforPosion = this.this$0.selectZonePosion;
            this.this$0.beforZoneID = this.this$0.zoneId;
            this.this$0.closeTitle = true;
            this.this$0.tagIds = "";
            this.this$0.search_edit_text.setText("");
            this.this$0.search_edit_text.setHint(this.this$0.hintWord);
            // Resetting the flag makes a repeat click do nothing until isClearEdit is set to true
            // again.
            this.this$0.isClearEdit = false;
            this.this$0.refreshListview(this.this$0.localString);
            this.this$0.list_scrollview.setVisibility(0);
        }
    }
}
