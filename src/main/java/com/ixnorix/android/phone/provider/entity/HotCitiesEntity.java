/*
 * Pairs a label with the list of CityEntity shown under it; both are plain fields that stay null
 * until their setters run.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class HotCitiesEntity extends BaseEntity {

	private String labelName;
	private List<CityEntity> cities;

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public List<CityEntity> getCities() {
		return cities;
	}

	public void setCities(List<CityEntity> cities) {
		this.cities = cities;
	}
}
