/*
 * Callback the product list views use to talk to the activity. It exposes the product count text
 * and the measured row and header heights. It also lets the views change the scroll position and
 * the noFilter flag, and trigger reloads. Count requests pass through a two-step chain on the main
 * handler: isGetCount goes false, then true, then the request runs. Reloads reset paging and fire
 * only when isSameParms returns true.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.activities.view.ProductListViews.ProductListCallback;
import com.ixnorix.android.utils.AppGlobals;
import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

class ProductListActivityV3$7 implements ProductListCallback {
    final /* synthetic */ ProductListActivityV3 activity;

    ProductListActivityV3$7(ProductListActivityV3 productListActivityV3) {
        this.activity = productListActivityV3;
    }

    @Override
    public void setProductCount(ProductCountListener countListener) {
        activity.setCountInterFace = countListener;
        // isGetCount is cleared here and set again in the posted runnable, so the count request
        // runs two main-thread turns after the listener is stored.
        activity.isGetCount = false;
        AppGlobals.getMainHandler().post(new ProductListActivityV3$7$1(this));
    }

    @Override
    public String getProductCountString() {
        return activity.productCountString;
    }

    @Override
    public int getProductListItemHigh() {
        // The row height is measured once from row 0 and then cached. With no products, 0 is
        // returned and nothing is cached, so the next call tries again.
        if (activity.productItemHight == 0) {
            if (activity.productLists != null && activity.productLists.size() > 0) {
                View item = activity.pAdapter.getView(0,null,activity.mListView);
                // measure(0,0) passes UNSPECIFIED specs, so getMeasuredHeight gives the row's
                // natural height rather than a height bounded by the list.
                item.measure(0,0);
                int height = item.getHeight();
                activity.productItemHight = item.getMeasuredHeight();
                return activity.productItemHight;
            }
            return 0;
        } else {
            return activity.productItemHight;
        }

    }

    @Override
    public void setScrollPostion(int postion) {
        activity.scrollPostion = postion;
    }

    @Override
    public void ShowDestPopWindow() {
    }

    @Override
    public void refreshHeader(boolean isStateIdle) {
        // Clears the city ids and the category selection, then rebuilds the tag parameters from
        // the filter nodes before any reload.
        activity.clearToAndFromCityids();
        activity.clearCategoryNode(activity.data.getFilterNode());
        activity.getPageListTagsParms(activity.data.getFilterNode());
        if (isStateIdle) {
            loadProductList();
        }
    }

    @Override
    public void setDestTitle(String destTitle) {
    }

    @Override
    public void loadProductList() {
        // A tab id of 0 means no category, so categoryId becomes empty; tab id 35 gives categoryId
        // "35".
        if (activity.selectedTablId != 0) {
            activity.categoryId = activity.selectedTablId + "";
        } else {
            activity.categoryId = "";
        }
        activity.page = 0;
        activity.excludeContentIds = "";
        if (activity.isSameParms())
            activity.new getProductListV3PageListDataRequest().execute(activity.selectedTablId + "");
    }

    @Override
    public void setNoFilter(boolean flag) {
        activity.noFilter = flag;
    }

    @Override
    public void GrowingIoTrackTag(String str1, String str2) {
        JSONObject json = new JSONObject();
        try {
            json.put("city_name2", activity.topStr).put("category_name", activity.selectedTablName).put("label_group", str1).put("label_content", str2);
            GrowingIO.getInstance().track("app_label", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getHeaderHight() {
        // Sums the header view, tab strip and pager heights, e.g. 300 + 90 + 200 = 590 pixels.
        int higth = activity.productListHeaderView.getHeight();
        higth = higth + activity.tabLayout_3.getHeight();
        higth = higth + activity.vp.getHeight();
        return higth;
    }
}
