/*
 * Click handler for the row at val$position of CompliteAdapterTypeThree. It hides the keyboard,
 * takes that row's cityId, clears clearAll and isInitialState, resets the sort, zone and country
 * fields, and reloads through runAsyncTask("init").
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewSearchActivity$CompliteAdapterTypeThree$1 implements View.OnClickListener {
    final /* synthetic */ NewSearchActivity.CompliteAdapterTypeThree this$1;
    final /* synthetic */ int val$position;

    NewSearchActivity$CompliteAdapterTypeThree$1(NewSearchActivity.CompliteAdapterTypeThree this$1, int i) {
        this.this$1 = this$1;
        this.val$position = i;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.this$1.this$0.hiddenKeyboard();
        // The "" + prefix turns the row's numeric cityId into the String that the cityId field
        // holds.
        this.this$1.this$0.cityId = "" + this.this$1.data.get(this.val$position).getCityId();
        this.this$1.this$0.clearAll = false;
        this.this$1.this$0.isInitialState = false;
        this.this$1.this$0.sortId = 0;
        this.this$1.this$0.selectSortPostion = 0;
        this.this$1.this$0.zoneId = "";
        this.this$1.this$0.countryIds = "";
        // Every field above is set before the "init" task starts, so the task is launched with the
        // new city and with cleared zone and country filters.
        this.this$1.this$0.runAsyncTask("init");
    }
}
