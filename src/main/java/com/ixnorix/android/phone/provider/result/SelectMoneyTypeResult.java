/*
 * Holds one SearchMoneyTpyeListEntity.SearchMoneyList element, not the whole list entity that
 * SearchMoneyTypeResult carries.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.SearchMoneyTpyeListEntity;

public class SelectMoneyTypeResult extends DataResult{
	private SearchMoneyTpyeListEntity.SearchMoneyList moneyTpyeEntity;

	public SearchMoneyTpyeListEntity.SearchMoneyList getMoneyTpyeEntity() {
		return moneyTpyeEntity;
	}

	/**
	 * Takes a single SearchMoneyList despite its name and sets the field that getMoneyTpyeEntity
	 * reads.
	 */
	public void setMoneyTpyeListEntity(
			SearchMoneyTpyeListEntity.SearchMoneyList moneyTpyeEntity) {
		this.moneyTpyeEntity = moneyTpyeEntity;
	}
	
}
