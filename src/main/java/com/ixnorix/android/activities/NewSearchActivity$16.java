/*
 * Click listener for a keyword view: the tapped TextView's text becomes keyWord and a search runs
 * with it.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$16 implements View.OnClickListener {
    final NewSearchActivity activity;

    NewSearchActivity$16(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The text watcher checks this flag before doing anything, so clearing it turns off
        // completion lookups.
        this.activity.isGoComplite = false;
        this.activity.keyWord = ((TextView) v).getText().toString();
        this.activity.goSearch();
    }
}
