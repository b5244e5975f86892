package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class AllCitiesEntity extends BaseEntity {

	private String groupKey;
	private List<CityEntity> cities;

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public List<CityEntity> getCities() {
		return cities;
	}

	public void setCities(List<CityEntity> cities) {
		this.cities = cities;
	}
}
