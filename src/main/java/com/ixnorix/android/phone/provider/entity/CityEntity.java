package com.ixnorix.android.phone.provider.entity;

public class CityEntity extends BaseEntity {

	private int cityId;
	private String cityName;
	private int countryId;
	private int regionId;

	public CityEntity() {
	}

	public CityEntity(int cityId, int countryId, int regionId, String cityName) {
		this.cityId = cityId;
		this.countryId = countryId;
		this.regionId = regionId;
		this.cityName = cityName;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
}
