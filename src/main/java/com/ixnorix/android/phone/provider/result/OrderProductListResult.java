/*
 * Carries a list of OderProductListEntity.Result items in a DataResult; the list is null until
 * setResults is called.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OderProductListEntity.Result;

import java.util.List;

public class OrderProductListResult extends DataResult {

	private List<Result> results;

	public List<Result> getResults() {
		return results;
	}

	public void setResults(List<Result> results) {
		this.results = results;
	}
}
