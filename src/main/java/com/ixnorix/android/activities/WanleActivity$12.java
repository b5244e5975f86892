/*
 * Click handler for one filter title. It builds a child list for the subgroup at its stored
 * position, fills and shows the shared popup window, and marks the title as active. The popup's
 * dismiss listener (WanleActivity$12$1) then reads the screeTitlePostion that this click sets. The
 * layout view, position, arrow image and label come in through the constructor.
 */
package com.ixnorix.android.activities;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.SubGroups;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题点击监听事件
 *
 */
class WanleActivity$12 implements View.OnClickListener {


    /**
     * position indexes both activity.subGroupses and activity.selectTag, so it must be valid for
     * both arrays.
     */
    WanleActivity$12(WanleActivity activity1, View view, int i, ImageView imageview, TextView textview) {
        activity = activity1;
        popScreeList = view;
        position = i;
        jtIv = imageview;
        tv = textview;

    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        try {
            activity.serccPopwindowFactory(popScreeList);
            // Copies the subgroup's children and puts a synthetic first entry in front of them.
            // That entry has the subgroup's own id and its name behind a fixed prefix, so the list
            // offers the whole group as a choice.
            List childNodes1 = new ArrayList();
            childNodes1.addAll(((SubGroups) activity.subGroupses.get(position)).getChildNode());
            ChildNode node = new ChildNode();
            node.setId(((SubGroups) activity.subGroupses.get(position)).getId());
            node.setName("\u5168\u90e8" + ((SubGroups) activity.subGroupses.get(position)).getName());
            childNodes1.add(0, node);


            // Gives the synthetic entry its own one-element child list with the same id and name.
            // That lets the entry be shown at the next level like any real child.
            List<ChildNode> childNodes2 = new ArrayList();
            ChildNode childAll = new ChildNode();
            childAll.setId(((SubGroups) activity.subGroupses.get(position)).getId());
            childAll.setName("\u5168\u90e8" + ((SubGroups) activity.subGroupses.get(position)).getName());
            childNodes2.add(childAll);

            ((ChildNode) childNodes1.get(0)).setChildNode(childNodes2);


            // The first-level tag is set to the subgroup id before the UI is built. If the popup
            // is closed with no lower choice, WanleActivity$12$1 turns it back to "-999".
            activity.selectTag[position].setOneTag(((SubGroups) activity.subGroupses.get(position)).getId());
            activity.initScreeUI(popScreeList, childNodes1, ((SubGroups) activity.subGroupses.get(position)).getId(), ((SubGroups) activity.subGroupses.get(position)).getName());
            // Below API 24 the popup drops down under top_view. From API 24 on, it is placed at an
            // absolute y offset on title1_ll instead.
            if (Build.VERSION.SDK_INT < 24) {
                activity.window.showAsDropDown(activity.top_view, 0, 0);
                VdsAgent.showAsDropDown(activity.window, activity.top_view, 0, 0);
            } else {
                // The offset is the sum of the bars above the list. For example, a 300 px header,
                // 120 px title, 60 px status bar and 40 px top_view give 300+120+60+80 = 560.
                int offsetY = activity.headerView.getHeight() + activity.title1_rl.getHeight() + activity.getStatusBarHeight() + activity.top_view.getHeight() * 2;
                activity.window.showAtLocation(activity.title1_ll, Gravity.NO_GRAVITY, 0, offsetY);
                VdsAgent.showAtLocation(activity.window, activity.title1_ll, Gravity.NO_GRAVITY, 0, offsetY);
            }
            // Stored only after the popup is shown. The dismiss listener uses it to find which
            // selectTag entry to check.
            activity.screeTitlePostion = position;
            jtIv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.wanle_blue_up));
            tv.setTextColor(activity.getResources().getColor(R.color.itrip_blue_color));
            // A new dismiss listener replaces the old one on each open, so only the most recently
            // clicked title is checked on close.
            activity.window.setOnDismissListener(new WanleActivity$12$1(this));
        } catch (Exception e) {
            // Any failure, for example an out-of-range position, is printed and the click ends
            // without rethrowing.
            e.printStackTrace();
        }
    }

    final View popScreeList;
    final int position;
    final ImageView jtIv;
    final TextView tv;
    final WanleActivity activity;
}
