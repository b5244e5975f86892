/*
 * Wraps a single CheckUserEntity under the name result; it is null until setResult is called.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CheckUserEntity;

public class CheckUserResult extends DataResult {

	private static final long serialVersionUID = 1L;
	private CheckUserEntity result;

	public CheckUserEntity getResult() {
		return result;
	}

	public void setResult(CheckUserEntity result) {
		this.result = result;
	}

}
