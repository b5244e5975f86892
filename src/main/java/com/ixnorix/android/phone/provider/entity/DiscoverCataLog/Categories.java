package com.ixnorix.android.phone.provider.entity.DiscoverCataLog;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Categories extends BaseEntity {

	private int categoryId;
	private String categoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}
}
