/*
 * Groups the three parts of a list selection screen: a region tab, a filter tab and a list of sort
 * options, each held by reference with no checks.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class NewSelectionsEntity extends BaseEntity {

	/**
	 * Explicit serialVersionUID, which stays fixed while field changes remain compatible.
	 */
	private static final long serialVersionUID = -948566818369422148L;
	/**
	 * 地区
	 */
	private RegionTabEntity regionTab;
	/**
	 * 筛选条件
	 */
	private FilterEntity filterTab;
	/**
	 * 排序条件
	 */
	private List<SortTypeEntity> sortTab;

	/**
	 * 地区
	 */
	public RegionTabEntity getRegionTab() {
		return regionTab;
	}

	public void setRegionTab(RegionTabEntity regionTab) {
		this.regionTab = regionTab;
	}

	/**
	 * 筛选条件
	 */
	public FilterEntity getFilterTab() {
		return filterTab;
	}

	public void setFilterTab(FilterEntity filterTab) {
		this.filterTab = filterTab;
	}

	/**
	 * 排序条件
	 */
	public List<SortTypeEntity> getSortTab() {
		return sortTab;
	}

	public void setSortTab(List<SortTypeEntity> sortTab) {
		this.sortTab = sortTab;
	}

}
