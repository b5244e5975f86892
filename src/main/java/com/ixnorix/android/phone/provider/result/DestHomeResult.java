/*
 * Wraps one DestHomeEntity, kept in a field named result but read and written through
 * getDestHomeEntity and setDestHomeEntity.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.DestHomeEntity;

public class DestHomeResult extends DataResult {

    private DestHomeEntity result;

    public DestHomeEntity getDestHomeEntity() {
        return result;
    }

    public void setDestHomeEntity(DestHomeEntity result) {
        this.result = result;
    }
}
