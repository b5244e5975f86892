/*
 * Click handler for one history row. It copies the row's text from the adapter's Strings list into
 * keyWord, clears isGoComplite, and runs goSearch.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$LocalListAdapter$1 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity.LocalListAdapter this$1;
    final /* synthetic */ int val$position;

    NewSearchActivity$LocalListAdapter$1(NewSearchActivity.LocalListAdapter this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.this$1.this$0.keyWord = this.this$1.Strings.get(this.val$position);
        this.this$1.this$0.isGoComplite = false;
        // Both fields are set before goSearch is called within the same click.
        this.this$1.this$0.goSearch();
    }
}
