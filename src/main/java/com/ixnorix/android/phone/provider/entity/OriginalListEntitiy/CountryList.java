/*
 * Represents one country in the zone tree: ZoneList holds a list of CountryList, and each
 * CountryList keeps its own cities in cityList, beside an int countryId, a nameZh string and an
 * int showOrder.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class CountryList extends BaseEntity{
        private int countryId;
        private String nameZh;
        private int showOrder;
        private List<CityList> cityList;

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }
        public int getCountryId() {
            return countryId;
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
        /**
         * The list reference is stored and returned as passed, so edits made through getCityList
         * change this object's list, and it stays null until set.
         */
        public void setCityList(List<CityList> cityList) {
            this.cityList = cityList;
        }
        public List<CityList> getCityList() {
            return cityList;
        }
    }
