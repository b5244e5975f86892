/*
 * Forms the top level of the location tree in Result.zoneList. Each zone carries an int zoneId,
 * nameZh and namePinyin strings, an int showOrder, and its countries in countryList, which in turn
 * hold their cities.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class ZoneList extends BaseEntity{
    /**
     * zoneId is an int like Result.selectedZoneId, so the two compare directly, unlike the string
     * HotZone id.
     */
    private int zoneId;
    private String nameZh;
    private String namePinyin;
    private int showOrder;
    private List<CountryList> countryList;

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }
    public int getZoneId() {
        return zoneId;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }
    public String getNameZh() {
        return nameZh;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }
    public String getNamePinyin() {
        return namePinyin;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }
    public int getShowOrder() {
        return showOrder;
    }

    /**
     * Stored by reference, and null until set.
     */
    public void setCountryList(List<CountryList> countryList) {
        this.countryList = countryList;
    }
    public List<CountryList> getCountryList() {
        return countryList;
    }
}
