/*
 * Contract a product list host implements so its views can read header and item heights, refresh
 * the header, scroll, load products, and update destination and filter state.
 */
package com.ixnorix.android.activities.view.ProductListViews;

public interface ProductListCallback {
    int getHeaderHight();
    void refreshHeader(boolean isShow);
    void GrowingIoTrackTag(String Tab,String ExtendInfo);
    void setProductCount(ProductCountListener listener);
    void setScrollPostion(int postion);
    String getProductCountString();
    int getProductListItemHigh();
    void setDestTitle(String dest);
    void loadProductList();
    void setNoFilter(boolean isNoFilter);
    void ShowDestPopWindow();
}
