/*
 * Holds one boxed success flag, which is null until set.
 */
package com.ixnorix.android.phone.provider.result;

public class BaseResult {

	private Boolean success;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
