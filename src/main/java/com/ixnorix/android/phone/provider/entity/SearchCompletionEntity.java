/*
 * Generic holder whose data list is typed by T, next to a plain string list data1 and a boxed
 * Integer type. The two nested types can serve as T because T has no bound.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class SearchCompletionEntity<T> extends BaseEntity {

	private Integer type;
	private List<T> data;
	private List<String> data1;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * data has no setter, so no method here assigns it and a new instance returns null.
	 */
	public List<T> getData() {
		return data;
	}

	public List<String> getData1() {
		return data1;
	}

	public void setData1(List<String> data1) {
		this.data1 = data1;
	}

	public static class CountrInfo extends BaseEntity {

		private String nameZh;
		private String nameEn;

		public String getNameZh() {
			return nameZh;
		}

		public String getNameEn() {
			return nameEn;
		}
	}

	public static class Lenovo extends BaseEntity {

		private Integer type;
		private int style;
		private String name;
		private String destName;
		private String openUrl;
		/**
		 * children is a list of the same nested type, so entries can form a tree of any depth.
		 * Code that walks it has to stop on null or empty children.
		 */
		private List<Lenovo> children;

		public Integer getType() {
			return type;
		}

		public int getStyle() {
			return style;
		}

		public String getName() {
			return name;
		}

		public String getDestName() {
			return destName;
		}

		public String getOpenUrl() {
			return openUrl;
		}

		public List<Lenovo> getChildren() {
			return children;
		}
	}
}
