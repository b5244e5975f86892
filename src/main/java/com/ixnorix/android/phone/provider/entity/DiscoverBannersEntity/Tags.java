package com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Tags extends BaseEntity {

	private int id;
	private String tagName;

	public int getId() {
		return id;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
