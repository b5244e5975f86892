/*
 * Carries one result string in a DataResult; it is null until setResult.
 */
package com.ixnorix.android.phone.provider.result;

public class WinApplyDataResult extends DataResult {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
