/*
 * Describes one sort option offered with a product list: an id, a type, a name, a sort order and a
 * display order, each set and read through plain accessors.
 */
package com.ixnorix.android.phone.provider.entity.ProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Sort extends BaseEntity {
    private int sortId;
    private int sortType;
    private String sortName;
    /**
     * sortOrder and showOrder are separate values, and nothing here derives one from the other;
     * both read 0 until set.
     */
    private int sortOrder;
    private int showOrder;

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public int getShowOrder() {
        return showOrder;
    }

}
