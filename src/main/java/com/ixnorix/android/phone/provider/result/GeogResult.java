/*
 * Extends DataResult with a single GeogEntity reference, which stays null until setGeogEntity
 * assigns it.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.GeogEntity;

public class GeogResult extends DataResult {

	private GeogEntity geogEntity;

	public GeogEntity getGeogEntity() {
		return geogEntity;
	}

	public void setGeogEntity(GeogEntity geogEntity) {
		this.geogEntity = geogEntity;
	}

}
