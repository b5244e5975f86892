/*
 * Opens NewSearchActivity on click. It passes the header's country-name text as "py" and the
 * activity's current cityIds and countryIds as extras, so the search screen starts from the values
 * this screen holds at click time.
 */
package com.ixnorix.android.activities;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class WanleActivity$8 implements View.OnClickListener {
    final /* synthetic */ WanleActivity this$0;

    WanleActivity$8(WanleActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent it = new Intent(this.this$0.mContext, NewSearchActivity.class);
        it.putExtra("py", this.this$0.headerView.getCountryNameViewText());
        it.putExtra("cityId", this.this$0.cityIds);
        it.putExtra("countryId", this.this$0.countryIds);
        this.this$0.startActivity(it);
    }
}
