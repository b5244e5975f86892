package com.ixnorix.android.phone.provider.entity;

public class BaiduMapEntity extends BaseEntity {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
