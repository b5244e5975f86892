/*
 * Holds a sort option's name with a boxed Integer type and order, so both can be null when absent;
 * unboxing them to int without a check would throw.
 */
package com.ixnorix.android.phone.provider.entity;

public class SortTypeEntity extends BaseEntity {

	private String sortName;
	private Integer sortType;
	private Integer sortOrder;

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public Integer getSortType() {
		return sortType;
	}

	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}

	public Integer getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
}
