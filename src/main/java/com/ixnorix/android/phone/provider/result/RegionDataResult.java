/*
 * Carries a list of RegionEntity items, named regionBigList, as a DataResult payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

public class RegionDataResult extends DataResult {
	private static final long serialVersionUID = -2641102281061519084L;

	/**
	 * Starts as an empty ArrayList; setRegionBigList swaps in the caller's list without copying
	 * it.
	 */
	private List<RegionEntity> regionBigList = new ArrayList<RegionEntity>();

	public List<RegionEntity> getRegionBigList() {
		return regionBigList;
	}

	public void setRegionBigList(List<RegionEntity> regionBigList) {
		this.regionBigList = regionBigList;
	}
	
	
}
