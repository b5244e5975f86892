/*
 * Carries a smaller page of the product list than Data: only a banner, the filter header nodes and
 * the product rows, each stored and returned as given.
 */
package com.ixnorix.android.phone.provider.entity.ProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class PageListData extends BaseEntity {

    /**
     * Unlike Data, the banner here is a String rather than a Banner object.
     */
    private String banner; // 返回的banner
    private List<FilterNode> filterNode; // 筛选过滤头列表
    private List<ProductList> productList; // 产品列表

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBanner() {
        return banner;
    }

    public void setFilterNode(List<FilterNode> filterNode) {
        this.filterNode = filterNode;
    }

    public List<FilterNode> getFilterNode() {
        return filterNode;
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }

    public List<ProductList> getProductList() {
        return productList;
    }

}
