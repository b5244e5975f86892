/*
 * Describes one sort option listed in Result.sort, with int sortId, sortType, sortOrder and
 * showOrder plus a sortName string, each behind a plain setter and getter.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Sort extends BaseEntity{
    /**
     * sortId is an int, the same type as Result.selectedSortId, so the two compare directly.
     */
    private int sortId;
    private int sortType;
    private String sortName;
    /**
     * sortOrder and showOrder are separate ints, and this class applies neither of them, only
     * carries them.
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
