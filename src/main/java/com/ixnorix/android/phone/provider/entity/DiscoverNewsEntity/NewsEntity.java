package com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class NewsEntity extends BaseEntity {

	private Boolean success;
	private List<News> result;

	public Boolean getSuccess() {
		return success;
	}

	public List<News> getResult() {
		return result;
	}
}
