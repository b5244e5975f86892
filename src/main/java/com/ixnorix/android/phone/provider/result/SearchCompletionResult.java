/*
 * Wraps one SearchCompletionEntity as a DataResult payload with a plain getter and setter.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;

public class SearchCompletionResult extends DataResult{
	/**
	 * Has no default, so the getter returns null before the setter is called.
	 */
	private SearchCompletionEntity searchCompletionEntity;

	public SearchCompletionEntity getSearchCompletionEntity() {
		return searchCompletionEntity;
	}

	public void setSearchCompletionEntity(
			SearchCompletionEntity searchCompletionEntity) {
		this.searchCompletionEntity = searchCompletionEntity;
	}

	
}
