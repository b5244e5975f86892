/*
 * Holds a sub-region's name, its list of CityEntity rows, and two boxed ids. id and countryId are
 * Integer, so they can be null and need a null check before unboxing.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class SubRegionEntity extends BaseEntity {

	private Integer id;
	private String name;
	/**
	 * countryId is stored only as a number, not as a reference to a country object.
	 */
	private Integer countryId;
	private List<CityEntity> cities;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCountryId() {
		return countryId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public List<CityEntity> getCities() {
		return cities;
	}

	public void setCities(List<CityEntity> cities) {
		this.cities = cities;
	}
}
