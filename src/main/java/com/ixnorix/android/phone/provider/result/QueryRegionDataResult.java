/*
 * Carries a region lookup reply in a DataResult: city id and name, country id, region id and a
 * home URL. The three ids are primitive ints, so a reply that never sets them reads 0 rather than
 * null.
 */
package com.ixnorix.android.phone.provider.result;

public class QueryRegionDataResult extends DataResult {

	private int cityId;
	private String cityName;
	private int countryId;
	private int regionId;
	private String homeUrl;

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

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}
}
