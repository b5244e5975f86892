/*
 * Popup dismiss listener: when the popup closes, the sort label's text color and background image
 * are set back to the c55555 color and px drawable resources.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

import com.ixnorix.android.phone.R;

class NewSearchActivity$12 implements PopupWindow.OnDismissListener {
    final NewSearchActivity activity;

    NewSearchActivity$12(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.sort_tv.setTextColor(this.activity.getResources().getColor(R.color.c55555));
        this.activity.sort_iv.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.px));
    }
}
