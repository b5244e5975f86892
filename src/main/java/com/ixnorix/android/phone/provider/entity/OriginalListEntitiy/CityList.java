/*
 * Carries one city entry nested under CountryList: an int cityId, a nameZh string and an int
 * showOrder, each with a plain setter and getter.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class CityList extends BaseEntity {
    private int cityId;
    private String nameZh;
    private int showOrder;

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    public int getCityId() {
        return cityId;
    }
    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getNameZh() {
        return nameZh;
    }
    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }
    public int getShowOrder() {
        return showOrder;
    }
}
