/*
 * Gives ListDataResult a list of PassengerEntity items.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.PassengerEntity;

import java.util.ArrayList;
import java.util.List;

public class PassengerListDataResult extends ListDataResult {
	private static final long serialVersionUID = 1L;
	private List<PassengerEntity> mPassengers = new ArrayList<PassengerEntity>();

	/**
	 * The list starts empty, and only setPassengerList replaces it. The getter hands back the
	 * stored list itself, not a copy.
	 */
	@Override
	public List<PassengerEntity> getDataList() {
		return mPassengers;
	}

	public void setPassengerList(List<PassengerEntity> mPassengers) {
		this.mPassengers = mPassengers;
	}

}
