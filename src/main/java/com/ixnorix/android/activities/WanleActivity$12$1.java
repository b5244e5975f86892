/*
 * Dismiss listener attached by WanleActivity$12. It resets the active title's first-level tag when
 * nothing below it was chosen, then rebuilds the filter row.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

class WanleActivity$12$1 implements PopupWindow.OnDismissListener {


    WanleActivity$12$1(final WanleActivity$12 listener) {

        parent = listener;
    }

    @Override
    public void onDismiss() {


        // Reads the screeTitlePostion that the opening click stored. The reset to "-999" happens
        // only when both lower tags equal the empty string.
        if (parent.activity.selectTag[parent.activity.screeTitlePostion].getThreeTag().equals("") && parent.activity.selectTag[parent.activity.screeTitlePostion].getTowTag().equals("")) {
            parent.activity.selectTag[parent.activity.screeTitlePostion].setOneTag("-999");
        }
        parent.activity.createScreeLL();

    }

    final WanleActivity$12 parent;
}
