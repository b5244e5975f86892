package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class CityWithAirPortEntity extends BaseEntity {

	private String name;
	private List<AirPortEntity> airports;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<AirPortEntity> getAirports() {
		return airports;
	}

	public void setAirports(List<AirPortEntity> airports) {
		this.airports = airports;
	}
}
