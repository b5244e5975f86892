package com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class DiscoverNewsEntity extends BaseEntity {

	private Boolean success;
	private Result result;

	public Boolean getSuccess() {
		return success;
	}

	public Result getResult() {
		return result;
	}
}
