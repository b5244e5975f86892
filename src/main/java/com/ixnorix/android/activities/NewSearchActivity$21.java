/*
 * Callback the product list views use to reach back into the search activity. It reloads the list,
 * updates the destination title, tracks tag clicks, and answers layout questions such as row
 * height and header height. A reload always goes through runAsyncTask("load") from page 0, with
 * categoryId taken from the selected tab id. Count requests are deferred through two main-thread
 * posts and gated by isGetCount.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.activities.view.ProductListViews.ProductListCallback;
import com.ixnorix.android.utils.AppGlobals;
import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

class NewSearchActivity$21 implements ProductListCallback {
    final NewSearchActivity activity;

    NewSearchActivity$21(NewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshHeader(boolean flag) {
        // City ids and category selection are cleared before the tag parameters are rebuilt from
        // the filter nodes; flag decides whether a reload follows.
        this.activity.clearToAndFromCityids();
        this.activity.clearCategoryNode(this.activity.data.getFilterNode());
        this.activity.getPageListTagsParms(this.activity.data.getFilterNode());
        if (flag) {
            loadProductList();
        }
    }

    @Override
    public void loadProductList() {
        // Concatenating with "" turns the numeric tab id into text, e.g. 12 becomes "12".
        this.activity.categoryId = this.activity.selectedTablId + "";
        this.activity.page = 0;
        this.activity.runAsyncTask("load");
    }

    @Override
    public void setDestTitle(String title) {
        this.activity.destString = title;
        this.activity.tabLayout_3.setViewPager(this.activity.vp);
    }

    @Override
    public void setProductCount(ProductCountListener interFace) {
        // Stores the listener and clears isGetCount; the posted runnable sets it again and queues
        // the count request.
        this.activity.setCountInterFace = interFace;
        this.activity.isGetCount = false;
        AppGlobals.getMainHandler().post(new NewSearchActivity$21$1(this));
    }

    @Override
    public String getProductCountString() {
        return this.activity.productCountString;
    }

    @Override
    public int getProductListItemHigh() {
        // Row height is measured once from adapter row 0 with unspecified specs (measure(0, 0))
        // and cached. While the list is empty it returns 0 and measures again on a later call.
        if (this.activity.productItemHight == 0) {
            if (this.activity.productLists != null && this.activity.productLists.size() > 0) {
                View mView = this.activity.adapter.getView(0, null, this.activity.listView);
                mView.measure(0, 0);
                this.activity.productItemHight = mView.getMeasuredHeight();
                return this.activity.productItemHight;
            }
        } else {
            return this.activity.productItemHight;
        }
        return 0;
    }

    @Override
    public void setScrollPostion(int position) {
        this.activity.scrollPostion = position;
    }

    @Override
    public void setNoFilter(boolean isNoFilter) {
        this.activity.noFilter = isNoFilter;
    }

    @Override
    public void GrowingIoTrackTag(String groupName, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_search_words", this.activity.keyWord).put("category_name", this.activity.selectedTablName).put("label_group", groupName).put("label_content", content);
            GrowingIO.getInstance().track("click_search_label", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ShowDestPopWindow() {
        this.activity.initPopViewData(this.activity.popTopView);
    }

    @Override
    public int getHeaderHight() {
        // Sum of the search bar, tab strip, vp and status bar heights, e.g. 120 + 90 + 200 + 60 =
        // 470 px; a view not yet laid out adds 0.
        return ((this.activity.search_input_view.getHeight() + this.activity.tabLayout_3.getHeight()) + this.activity.vp.getHeight()) + this.activity.getStatusBarHeight();
    }
}
