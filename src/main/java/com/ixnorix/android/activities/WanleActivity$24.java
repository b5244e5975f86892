/*
 * Dismiss listener that, when the tag popup closes, points the first tag adapter at the first
 * title holding a real choice, or at 0 if there is none.
 */
package com.ixnorix.android.activities;

import android.widget.PopupWindow;

/**
 * 标签标题是全部时
 */
class WanleActivity$24 implements PopupWindow.OnDismissListener {


    WanleActivity$24(WanleActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onDismiss() {

        // Takes the first index whose one-tag is neither "0" nor "-999". For example, tags "0",
        // "-999", "5" give tagPostion 2, and all three adapters are then refreshed once. If no
        // index qualifies, the position stays 0 and nothing is refreshed.
        for (int i = 0; i < activity.selectTag.length; i++) {
            if (activity.selectTag[i].getOneTag().equals("0")||activity.selectTag[i].getOneTag().equals("-999")) {

                activity.tagPostion = 0;
                activity.fTadapter.setSelectPostion(0);

            } else {
                activity.tagPostion = i;
                activity.fTadapter.setSelectPostion(i);

                activity.fTadapter.notifyDataSetChanged();
                activity.tTadapter.notifyDataSetChanged();
                activity.towAdapter_three.notifyDataSetChanged();
                break;
            }
        }
    }

    final WanleActivity activity;
}
