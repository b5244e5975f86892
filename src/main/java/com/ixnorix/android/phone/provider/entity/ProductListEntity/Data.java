/*
 * Holds one parsed product-list response: an optional banner, filter header nodes, zone nodes, a
 * single hot-city node, sort options and the product rows. Each field is a plain reference that
 * its accessor pair sets and reads with no checks or copies. A getter therefore returns the same
 * object a setter received, and null until one is set.
 */
package com.ixnorix.android.phone.provider.entity.ProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class Data extends BaseEntity {

    private Banner banner; // 返回的banner
    private List<FilterNode> filterNode; // 筛选过滤头列表
    private List<ProductList> productList; // 产品列表
    /**
     * Zones reuse the FilterNode type, so each zone can carry its own tree of children like a
     * filter header.
     */
    private List<FilterNode> zoneList;//筛选项目各个区域列表

    private FilterNode hotCity;// 站点下的首个热门目的地信息

    private List<Sort> sort;

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public Banner getBanner() {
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

    public void setZoneList(
            List<FilterNode> zoneList) {
        this.zoneList = zoneList;
    }

    public List<FilterNode> getZoneList() {
        return zoneList;
    }

    public void setHotCity(FilterNode hotCity) {
        this.hotCity = hotCity;
    }

    public FilterNode getHotCity() {
        return hotCity;
    }

    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }

    public List<Sort> getSort() {
        return sort;
    }

}
