/*
 * Click handler for a third-level filter item. It takes the clicked node's id and finds the title
 * group that contains it. It then stores the id in that group's selectTag entry, rebuilds the tag
 * ids and badge, reloads products, and sends a label event to GrowingIO. The child list and label
 * view come in through the constructor, and the view's tag must be an Integer index into that
 * list.
 */
package com.ixnorix.android.activities;

import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ChildNode;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.SubGroups;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.GrowingTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三级标题点击监听事件
 *
 */
class WanleActivity$14 implements View.OnClickListener {


    WanleActivity$14(WanleActivity activity1, List list, TextView textview) {
        activity = activity1;
        childNodes = list;
        tv = textview;
    }

    @Override
    @Instrumented
    public void onClick(View v) {

        VdsAgent.onClick(this, v);
        // The view tag is unboxed and used as an index into childNodes, so it must be a non-null
        // Integer within the list size.
        activity.childSelectPostion = ((ChildNode) childNodes.get((Integer) v.getTag())).getId();
        activity.clearPrams();
        if (activity.subGroupses != null) {
            // Searches every group's children and grandchildren for the id. The breaks leave only
            // the innermost loop, so the last group that contains a match sets screeTitlePostion.
            // If nothing matches, the previous value stays.
            for (int i = 0; i < activity.subGroupses.size(); i++) {
                for (int j = 0; j < ((SubGroups) activity.subGroupses.get(i)).getChildNode().size(); j++) {
                    String childId = ((ChildNode) childNodes.get((Integer) v.getTag())).getId();
                    if (childId.equals(((SubGroups) activity.subGroupses.get(i)).getChildNode().get(j).getId())) {

                        activity.screeTitlePostion = i;
                        break;
                    }
                    for (int k = 0; k < ((SubGroups) activity.subGroupses.get(i)).getChildNode().get(j).getChildNode().size(); k++) {
                        if (childId.equals(((SubGroups) activity.subGroupses.get(i)).getChildNode().get(j).getChildNode().get(k).getId())) {

                            activity.screeTitlePostion = i;
                            break;
                        }
                    }
                }
            }
        }

        activity.screeTitleTxt = tv.getText().toString();

        // The first-level tag is set to "-999" and both lower tags to the chosen id. creTagid then
        // builds tagIds from these entries.
        activity.selectTag[activity.screeTitlePostion].setOneTag("-999");
        activity.selectTag[activity.screeTitlePostion].setTowTag(activity.childSelectPostion);
        activity.selectTag[activity.screeTitlePostion].setThreeTag(activity.childSelectPostion);
        activity.srceeID = activity.childSelectPostion;

        activity.creTagid();
        // The badge is shown only when at least one tag id resulted, and it is hidden for an empty
        // string.
        if(activity.tagIds.length()>0) {
            activity.msg_sign1.setVisibility(View.VISIBLE);
        }else {
            activity.msg_sign1.setVisibility(View.GONE);
        }


        activity.loadMoreProduct();
        // The event carries the label text as label_content, and the same text is also set as the
        // labels variable. A JSONException from put is printed, and the event is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("label_content", activity.screeTitleTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingTracker.growingIO.track("app_label",jsonObject);
        GrowingTracker.growingIO.setEvar("labels",activity.screeTitleTxt);
    }

    final List childNodes;
    final TextView tv;
    final WanleActivity activity;


}
