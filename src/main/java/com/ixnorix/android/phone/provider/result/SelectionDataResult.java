/*
 * Adds one SelectionsEntity, named selection, to DataResult; it stays null until setSelection
 * assigns it.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.SelectionsEntity;

public class SelectionDataResult extends DataResult {
	private static final long serialVersionUID = 1L;

	private SelectionsEntity selection;

	public SelectionsEntity getSelection() {
		return selection;
	}

	public void setSelection(SelectionsEntity selection) {
		this.selection = selection;
	}

}
