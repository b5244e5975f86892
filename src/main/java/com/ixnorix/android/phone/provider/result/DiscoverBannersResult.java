/*
 * Wraps one DiscoversBannersEntity, the nested type inside DiscoverBannersEntity, as a DataResult
 * payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.DiscoversBannersEntity;

public class DiscoverBannersResult extends DataResult {
	/**
	 * Has no initializer, so the getter returns null until the setter runs.
	 */
	private DiscoversBannersEntity discoversBannersEntity;


	public DiscoversBannersEntity getDiscoversBannersEntity() {
		return discoversBannersEntity;
	}


	public void setDiscoversBannersEntity(
			DiscoversBannersEntity discoversBannersEntity) {
		this.discoversBannersEntity = discoversBannersEntity;
	}


	
}
