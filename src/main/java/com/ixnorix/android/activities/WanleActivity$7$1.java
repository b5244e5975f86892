/*
 * Dismiss listener nested under WanleActivity$7. When the popup closes, it points the first tag
 * adapter at the first title with a real choice and refreshes the adapters. It then restores the
 * selection position and zone id from their saved values and sets closeTitle.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

class WanleActivity$7$1 implements PopupWindow.OnDismissListener {


    WanleActivity$7$1(final WanleActivity$7 listener) {

        parent = listener;
    }

    @Override
    public void onDismiss() {

        // Same rule as WanleActivity$24: the first one-tag that is neither "0" nor "-999" wins.
        // Here each adapter is refreshed only if it is non-null.
        for (int i = 0; i < parent.activity.selectTag.length; i++) {
            if (parent.activity.selectTag[i].getOneTag().equals("0")||parent.activity.selectTag[i].getOneTag().equals("-999")) {

                parent.activity.tagPostion = 0;
                parent.activity.fTadapter.setSelectPostion(0);

            } else {
                parent.activity.tagPostion = i;
                parent.activity.fTadapter.setSelectPostion(i);
                if (parent.activity.fTadapter != null) {
                    parent.activity.fTadapter.notifyDataSetChanged();
                }
                if (parent.activity.tTadapter != null) {
                    parent.activity.tTadapter.notifyDataSetChanged();
                }
                if (parent.activity.towAdapter_three != null) {
                    parent.activity.towAdapter_three.notifyDataSetChanged();
                }
                break;
            }
        }
        // Reverts to the saved "before" values. WanleActivity$13 copies the current values into
        // these fields before dismissing, so a confirmed destination choice is kept.
        parent.activity.selectPosion = parent.activity.selectBeforPosion;
        parent.activity.zoneId = parent.activity.beforZoneID;
        parent.activity.closeTitle = true;
    }

    final WanleActivity$7 parent;
}
