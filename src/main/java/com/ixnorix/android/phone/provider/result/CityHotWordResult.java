/*
 * Wraps a single CityHotWrodEntity as result; it is null until setResult is called, and nothing
 * creates a default.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CityHotWrodEntity;

public class CityHotWordResult extends DataResult {

    private CityHotWrodEntity result;

    public CityHotWrodEntity getResult() {
        return result;
    }

    public void setResult(CityHotWrodEntity result) {
        this.result = result;
    }

}
