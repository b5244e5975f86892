/*
 * Supplies ListDataResult with CityWithResortEntity items.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CityWithResortEntity;

import java.util.ArrayList;
import java.util.List;

public class ResortSearchListDataResult extends ListDataResult {
	private static final long serialVersionUID = 1L;

	private List<CityWithResortEntity> resortList = new ArrayList<CityWithResortEntity>();

	/**
	 * Returns the stored list directly. It starts empty, and only setResortList, whose name does
	 * not match this getter, replaces it.
	 */
	@Override
	public List<CityWithResortEntity> getDataList() {
		return resortList;
	}

	public void setResortList(List<CityWithResortEntity> resortList) {
		this.resortList = resortList;
	}

}
