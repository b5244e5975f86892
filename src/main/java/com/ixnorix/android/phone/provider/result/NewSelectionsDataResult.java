/*
 * Carries one NewSelectionsEntity, stored as selectionsEntity, as a DataResult payload.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.NewSelectionsEntity;

public class NewSelectionsDataResult extends DataResult {
	private static final long serialVersionUID = -2641102281061519084L;

	/**
	 * Null until setSelectionsEntity is called.
	 */
	private NewSelectionsEntity selectionsEntity;

	public NewSelectionsEntity getSelectionsEntity() {
		return selectionsEntity;
	}

	public void setSelectionsEntity(NewSelectionsEntity selectionsEntity) {
		this.selectionsEntity = selectionsEntity;
	}

}
