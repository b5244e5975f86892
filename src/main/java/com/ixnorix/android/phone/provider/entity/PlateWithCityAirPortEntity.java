/*
 * Names one group and lists the CityWithAirPortEntity entries in it; both fields have plain
 * setters and stay null until set.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class PlateWithCityAirPortEntity extends BaseEntity {

	private String name;
	private List<CityWithAirPortEntity> cities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityWithAirPortEntity> getCities() {
		return cities;
	}

	public void setCities(List<CityWithAirPortEntity> cities) {
		this.cities = cities;
	}
}
