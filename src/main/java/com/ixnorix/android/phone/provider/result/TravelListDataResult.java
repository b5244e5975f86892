/*
 * Exposes a list of TravelEntity through the overridden getDataList, so code working on
 * ListDataResult reads travel items. The list starts empty, and setTravelList swaps in the
 * caller's list reference.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.TravelEntity;

import java.util.ArrayList;
import java.util.List;

public class TravelListDataResult extends ListDataResult {

	private static final long serialVersionUID = 1549913279563371100L;
	private List<TravelEntity> mTravelList = new ArrayList<TravelEntity>();

	@Override
	public List<TravelEntity> getDataList() {
		return mTravelList;
	}

	public void setTravelList(List<TravelEntity> mTravelList) {
		this.mTravelList = mTravelList;
	}

}
