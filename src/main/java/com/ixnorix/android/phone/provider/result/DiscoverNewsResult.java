/*
 * Adds one DiscoverNewsEntity, the nested type of the same name, to DataResult with a plain getter
 * and setter.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.DiscoverNewsEntity;

public class DiscoverNewsResult extends DataResult{
	/**
	 * Null until the setter runs.
	 */
	private DiscoverNewsEntity discoverNewsEntity;

	public DiscoverNewsEntity getDiscoverNewsEntity() {
		return discoverNewsEntity;
	}

	public void setDiscoverNewsEntity(DiscoverNewsEntity discoverNewsEntity) {
		this.discoverNewsEntity = discoverNewsEntity;
	}

	
}
