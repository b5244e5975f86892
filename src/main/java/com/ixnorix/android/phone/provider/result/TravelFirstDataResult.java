/*
 * Holds a single TravelEntity in a DataResult, null until setTravel stores one; nothing here
 * copies or checks it.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.TravelEntity;

public class TravelFirstDataResult extends DataResult {
	private static final long serialVersionUID = -2641102281061519084L;
	private TravelEntity travel;

	public TravelEntity getTravel() {
		return travel;
	}

	public void setTravel(TravelEntity travel) {
		this.travel = travel;
	}

}
