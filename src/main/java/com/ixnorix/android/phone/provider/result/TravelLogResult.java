/*
 * Carries an ArrayList of TravelLogEntity inside a DataResult. Unlike the list results, the field
 * has no initializer, so getTravelLogHelper returns null until the setter runs.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.TravelLogEntity;

import java.util.ArrayList;

/**
 * 记住故事 其他产品Service返回
 */
public class TravelLogResult extends DataResult {
	private static final long serialVersionUID = 2027225410944806421L;
	private ArrayList<TravelLogEntity> travelLogHelper;

	public ArrayList<TravelLogEntity> getTravelLogHelper() {
		return travelLogHelper;
	}

	public void setTravelLogHelper(ArrayList<TravelLogEntity> travelLogHelper) {
		this.travelLogHelper = travelLogHelper;
	}

}
