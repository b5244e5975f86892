/*
 * Adds a single DiscoverCataLogEntity field to DataResult, with a plain getter and setter.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.DiscoverCataLogEntity;

public class DiscoverCataResult extends DataResult {
	/**
	 * Left null until setDiscoverCataLogEntity is called, so callers of the getter must handle
	 * null.
	 */
	private DiscoverCataLogEntity discoverCataLogEntity;

	public DiscoverCataLogEntity getDiscoverCataLogEntity() {
		return discoverCataLogEntity;
	}

	public void setDiscoverCataLogEntity(
			DiscoverCataLogEntity discoverCataLogEntity) {
		this.discoverCataLogEntity = discoverCataLogEntity;
	}

	
	
}
