/*
 * Wraps a Boolean success flag and a Result. Because success is boxed, getSuccess returns null
 * when unset, and unboxing that null throws NullPointerException.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class MainData extends BaseEntity {

	private Boolean success;
	private Result result;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
