/*
 * Carries a list of review ViewData items in a DataResult.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView.ViewData;

import java.util.List;

public class UserReviewResult extends DataResult {

	private List<ViewData> result;

	public List<ViewData> getResult() {
		return result;
	}

	public void setResult(List<ViewData> result) {
		this.result = result;
	}

	/**
	 * Returns the inherited isSuccess() under a getSuccess name, typed as Boolean.
	 */
	public Boolean getSuccess() {
		return isSuccess();
	}
}
