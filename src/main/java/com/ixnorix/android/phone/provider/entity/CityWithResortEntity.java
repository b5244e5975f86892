package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class CityWithResortEntity extends BaseEntity {

	private String cityName;
	private List<ResortEntity> resorts;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<ResortEntity> getResorts() {
		return resorts;
	}

	public void setResorts(List<ResortEntity> resorts) {
		this.resorts = resorts;
	}
}
