/*
 * Carries a whole SearchMoneyTpyeListEntity, stored as moneyTpyeListEntity, as a DataResult
 * payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.SearchMoneyTpyeListEntity;

public class SearchMoneyTypeResult extends DataResult{
	
	/**
	 * Null until setMoneyTpyeListEntity runs.
	 */
	private SearchMoneyTpyeListEntity moneyTpyeListEntity;

	public SearchMoneyTpyeListEntity getMoneyTpyeListEntity() {
		return moneyTpyeListEntity;
	}

	public void setMoneyTpyeListEntity(
			SearchMoneyTpyeListEntity moneyTpyeListEntity) {
		this.moneyTpyeListEntity = moneyTpyeListEntity;
	}
	

}
