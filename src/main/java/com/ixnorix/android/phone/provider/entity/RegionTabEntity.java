/*
 * Names one tab and holds the RegionEntity entries under it. The list setter keeps the caller's
 * reference, so the tab and the caller share later changes.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class RegionTabEntity extends BaseEntity {

	private String tabName;
	private List<RegionEntity> regionList;

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public List<RegionEntity> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<RegionEntity> regionList) {
		this.regionList = regionList;
	}
}
