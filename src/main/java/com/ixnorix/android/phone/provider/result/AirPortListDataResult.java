/*
 * Carries one list of PlateWithCityAirPortEntity items behind a plain accessor pair.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.PlateWithCityAirPortEntity;

import java.util.List;

public class AirPortListDataResult extends DataResult {
    private static final long serialVersionUID = -2641102281061519084L;
    /**
     * Unlike the list results here that start empty, plates is null until setPlates is called.
     */
    private List<PlateWithCityAirPortEntity> plates;

    public List<PlateWithCityAirPortEntity> getPlates() {
        return plates;
    }

    public void setPlates(List<PlateWithCityAirPortEntity> plates) {
        this.plates = plates;
    }

}
