/*
 * Reacts to taps on the category tab strip, whose positions index the activity's filter node list.
 * Selecting a tab records that node's id and name. A type 8 node opens the destination popup and
 * shows vp only briefly. Any other type marks the node selected, resets paging, scroll and tag and
 * city filters, reloads the product list and logs the category with the keyword. Reselecting a tab
 * reopens the popup only for type 8.
 */
package com.ixnorix.android.activities;

import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;
import org.json.JSONObject;

class NewSearchActivity$19 implements OnTabSelectListener {
    final NewSearchActivity activity;

    NewSearchActivity$19(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelect(int position) {
        JSONObject jsonObject;
        this.activity.selectTabPostion = position;
        // position must be a valid index into getFilterNode(), and data and its list must be
        // non-null, since nothing checks them here.
        this.activity.selectedTablId = ((FilterNode) this.activity.data.getFilterNode().get(this.activity.selectTabPostion)).getNodeId();
        this.activity.selectedTablName = ((FilterNode) this.activity.data.getFilterNode().get(this.activity.selectTabPostion)).getName();
        int type = ((FilterNode) this.activity.data.getFilterNode().get(this.activity.selectTabPostion)).getType();
        if (type == 8) {
            this.activity.getPageListInterFace.ShowDestPopWindow();
            // vp is shown while the popup opens and hidden again 555 ms later.
            this.activity.vp.setVisibility(0);
            this.activity.vp.postDelayed(new NewSearchActivity$19$1(this), 555);
            return;
        }
        this.activity.vp.setVisibility(0);
        // A node without children hides vp after 200 ms; a node with children leaves it visible.
        if (((FilterNode) this.activity.data.getFilterNode().get(position)).getChildren() == null) {
            this.activity.vp.postDelayed(new NewSearchActivity$19$2(this), 200);
        }
        ((FilterNode) this.activity.data.getFilterNode().get(this.activity.selectTabPostion)).setSelected(1);
        // The new category loads from page 0 with no tag or city limits and the list scrolled to
        // the start.
        this.activity.page = 0;
        this.activity.scrollPostion = 0;
        this.activity.tagIds = "";
        this.activity.toCityIds = "";
        this.activity.fromCityIds = "";
        this.activity.getPageListInterFace.setNoFilter(false);
        this.activity.getPageListInterFace.loadProductList();
        // A tracking failure is printed and ignored; the reload has already been requested.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("app_search_words", this.activity.keyWord).put("category_name", this.activity.selectedTablName);
            GrowingTracker.growingIO.track("click_search_category", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabReselect(int position) {
        if (((FilterNode) this.activity.data.getFilterNode().get(this.activity.selectTabPostion)).getType() == 8) {
            this.activity.getPageListInterFace.ShowDestPopWindow();
        }
    }
}
