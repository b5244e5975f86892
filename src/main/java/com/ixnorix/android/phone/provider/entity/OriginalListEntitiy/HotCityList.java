/*
 * Holds one city of a HotZone's hotCityList with an int cityId, a nameZh string and an int
 * showOrder. It has the same fields as CityList but is a separate type, so the two cannot be mixed
 * in one typed list.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class HotCityList extends BaseEntity{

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
