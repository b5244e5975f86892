/*
 * Supplies airport search results through its getDataList override, backed by a list that starts
 * empty and is replaced by setAirportsList.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.AirPortEntity;

import java.util.ArrayList;
import java.util.List;

public class AirportSearchListDataResult extends ListDataResult {

    private static final long serialVersionUID = 1L;
    private List<AirPortEntity> airportList = new ArrayList<AirPortEntity>();

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<AirPortEntity> getDataList() {
        return airportList;
    }

    public void setAirportsList(List<AirPortEntity> airportList) {
        this.airportList = airportList;
    }
}
