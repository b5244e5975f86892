/*
 * Wraps a SecondsKillMainEntity as a DataResult payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.SecondsKillMainEntity;

public class SecondKillMainResult extends DataResult{
	
	private static final long serialVersionUID = 99944669985157460L;
	
	/**
	 * Created eagerly, so getSecondKillMainItem returns a non-null entity even before the setter
	 * runs, unless the setter is passed null.
	 */
	private SecondsKillMainEntity secondKillMainItem = new SecondsKillMainEntity();

	public SecondsKillMainEntity getSecondKillMainItem() {
		return secondKillMainItem;
	}

	public void setSecondKillMainItem(SecondsKillMainEntity secondKillMainItem) {
		this.secondKillMainItem = secondKillMainItem;
	}
	
}
