/*
 * Pairs a string id and name with a list of HotCityList entries, and Result holds a single HotZone
 * rather than a list of them.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class HotZone extends BaseEntity{
        /**
         * Unlike ZoneList.zoneId, this id is a string.
         */
        private String hotZoneId;
        private String hotZoneName;
        private List<HotCityList> hotCityList;

        public void setHotZoneId(String hotZoneId) {
            this.hotZoneId = hotZoneId;
        }
        public String getHotZoneId() {
            return hotZoneId;
        }
        public void setHotZoneName(String hotZoneName) {
            this.hotZoneName = hotZoneName;
        }
        public String getHotZoneName() {
            return hotZoneName;
        }
        /**
         * Stored by reference, and null until set.
         */
        public void setHotCityList(List<HotCityList> hotCityList) {
            this.hotCityList = hotCityList;
        }
        public List<HotCityList> getHotCityList() {
            return hotCityList;
        }

}
