/*
 * Exposes country code entries through getDataList, starting from an empty list.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeListDataResult extends ListDataResult {
    private static final long serialVersionUID = 1l;
    private List<CountryCodeEntity> countryCodeList = new ArrayList<CountryCodeEntity>();

    @Override
    public List<CountryCodeEntity> getDataList() {
        return countryCodeList;
    }

    /**
     * The argument, named cities, becomes the very list getDataList returns; passing null makes
     * getDataList return null.
     */
    public void setCountryCodeList(List<CountryCodeEntity> cities) {
        this.countryCodeList = cities;
    }

}
