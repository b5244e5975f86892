/*
 * Aggregates one list result. It holds a Banner; a tree of ZoneList, then CountryList, then
 * CityList; product entries and sort options; a single HotZone with its cities; a HotTagNode;
 * groups with their SubGroups; and the current selections. The selections mix types: zone, group
 * and sort are single ints, while countries, cities and tags are lists of strings. Every accessor
 * stores or returns the reference as given, so callers share the lists with this object, and
 * anything never set stays null or 0.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class Result extends BaseEntity{
    private Banner banner;
    private List<ZoneList> zoneList;
    private List<ProductList> productList;
    private List<Sort> sort;
    private HotZone hotZone;
    private HotTagNode hotTagNode;
    private List<Groups> groups;
    /**
     * An unset selection reads as 0, the int default, and this class has no separate flag to tell
     * it apart from a set value of 0.
     */
    private int selectedZoneId;
    /**
     * These ids are strings while CountryList.countryId and CityList.cityId are ints, so matching
     * a selection to an entry needs a conversion.
     */
    private List<String> selectedCountryIds;
    private List<String> selectedCityIds;
    private List<String> selectedTagIds;
    private int selectedGroupId;
    private int selectedSortId;

    public List<String> getSelectedTagIds() {
        return selectedTagIds;
    }

    public void setSelectedTagIds(List<String> selectedTagIds) {
        this.selectedTagIds = selectedTagIds;
    }

    public void setZoneList(List<ZoneList> zoneList) {
        this.zoneList = zoneList;
    }
    public List<ZoneList> getZoneList() {
        return zoneList;
    }

    /**
     * Takes a single HotZone even though the parameter is named hotZoneList.
     */
    public void setHotZone(HotZone hotZoneList) {
        this.hotZone = hotZoneList;
    }
    public HotZone getHotZone() {
        return hotZone;
    }

    public void setGroups(List<Groups> groups) {
        this.groups = groups;
    }
    public List<Groups> getGroups() {
        return groups;
    }

    public void setHotTagNode(HotTagNode hotTagNode) {
        this.hotTagNode = hotTagNode;
    }
    public HotTagNode getHotTagNode() {
        return hotTagNode;
    }

    public void setSort(List<Sort> sort) {
        this.sort = sort;
    }
    public List<Sort> getSort() {
        return sort;
    }

    public void setProductList(List<ProductList> productList) {
        this.productList = productList;
    }
    public List<ProductList> getProductList() {
        return productList;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }
    public Banner getBanner() {
        return banner;
    }

    public void setSelectedZoneId(int selectedZoneId) {
        this.selectedZoneId = selectedZoneId;
    }
    public int getSelectedZoneId() {
        return selectedZoneId;
    }

    public void setSelectedCountryIds(List<String> selectedCountryIds) {
        this.selectedCountryIds = selectedCountryIds;
    }
    public List<String> getSelectedCountryIds() {
        return selectedCountryIds;
    }

    public void setSelectedCityIds(List<String> selectedCityIds) {
        this.selectedCityIds = selectedCityIds;
    }
    public List<String> getSelectedCityIds() {
        return selectedCityIds;
    }

    public void setSelectedGroupId(int selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }
    public int getSelectedGroupId() {
        return selectedGroupId;
    }

    public void setSelectedSortId(int selectedSortId) {
        this.selectedSortId = selectedSortId;
    }
    public int getSelectedSortId() {
        return selectedSortId;
    }
}
