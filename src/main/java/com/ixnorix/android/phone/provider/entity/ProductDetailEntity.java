/*
 * Extends ProductDetailBaseInfoEntity with two lists of nested row types. Nothing in this class
 * assigns the lists, so a new instance returns null from both getters.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

/**
 * The base info of a product plus its base-info and property rows.
 */
public class ProductDetailEntity extends ProductDetailBaseInfoEntity {

	private List<BaseInfo> baseInfoList;
	private List<Property> propertyList;

	public List<BaseInfo> getBaseInfoList() {
		return baseInfoList;
	}

	public List<Property> getPropertyList() {
		return propertyList;
	}

	public static class BaseInfo extends BaseEntity {

		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Property adds a link and an int showType to the name and value pair that BaseInfo also has;
	 * showType defaults to 0.
	 */
	public static class Property extends BaseEntity {

		private String name;
		private String value;
		private String link;
		private int showType;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public String getLink() {
			return link;
		}

		public int getShowType() {
			return showType;
		}
	}
}
