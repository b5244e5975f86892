package com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class DiscoversBannersEntity extends BaseEntity {

	private Boolean success;
	private Result result;

	public Boolean getSuccess() {
		return success;
	}

	public Result getResult() {
		return result;
	}
}
