/*
 * Runs when its popup is dismissed. It returns the sort label to colour c55555 and the sort icon
 * to drawable px, whatever state they were in while the popup was open.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

import com.ixnorix.android.phone.R;

class ProductListActivityV3$4 implements PopupWindow.OnDismissListener {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$4(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    public void onDismiss() {
        activity.sort_tv.setTextColor(activity.getResources().getColor(R.color.c55555));
        activity.sort_iv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.px));
    }

}
