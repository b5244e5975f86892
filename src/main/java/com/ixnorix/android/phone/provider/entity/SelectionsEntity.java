/*
 * Holds filter options as three lists: tags, countries that each hold a list of cities, and sort
 * types. Every class in this file declares only setters, so these methods let values be written
 * but give no way to read them back.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class SelectionsEntity extends BaseEntity {

	private List<Tag> tags;
	private List<Country> countrys;
	private List<SortType> sortTypes;

	/**
	 * setTags stores the given list reference without copying, as do the other list setters in
	 * this file.
	 */
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public void setCountrys(List<Country> countrys) {
		this.countrys = countrys;
	}

	public void setSortTypes(List<SortType> sortTypes) {
		this.sortTypes = sortTypes;
	}

	public static class Tag extends BaseEntity {

		private String name;
		private int value;

		public void setName(String name) {
			this.name = name;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}

	public static class Country extends BaseEntity {

		private int countryId;
		private String name;
		/**
		 * cities nests City rows under each Country, giving a two-level tree from country to city.
		 */
		private List<City> cities;

		public void setCountryId(int countryId) {
			this.countryId = countryId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setCities(List<City> cities) {
			this.cities = cities;
		}
	}

	public static class City extends BaseEntity {

		private int cityId;
		private String name;

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class SortType extends BaseEntity {

		private String sortName;
		/**
		 * sortType and sortOrder are plain ints that default to 0; no allowed values are defined
		 * here.
		 */
		private int sortType;
		private int sortOrder;

		public void setSortName(String sortName) {
			this.sortName = sortName;
		}

		public void setSortType(int sortType) {
			this.sortType = sortType;
		}

		public void setSortOrder(int sortOrder) {
			this.sortOrder = sortOrder;
		}
	}
}
