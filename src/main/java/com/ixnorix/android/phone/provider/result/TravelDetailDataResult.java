/*
 * Carries one TravelDetailEntity alongside the inherited DataResult state; the getter returns
 * exactly what the setter stored, and null before that.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.TravelDetailEntity;

public class TravelDetailDataResult extends DataResult {
	private static final long serialVersionUID = -2641102281061519084L;
	private TravelDetailEntity travelDetail;

	public TravelDetailEntity getTravelDetail() {
		return travelDetail;
	}

	public void setTravelDetail(TravelDetailEntity travelDetail) {
		this.travelDetail = travelDetail;
	}

}
