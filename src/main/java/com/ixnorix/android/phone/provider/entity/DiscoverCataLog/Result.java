package com.ixnorix.android.phone.provider.entity.DiscoverCataLog;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class Result extends BaseEntity {

	private List<Categories> categories;
	private List<Zones> zones;

	public List<Categories> getCategories() {
		return categories;
	}

	public List<Zones> getZones() {
		return zones;
	}
}
