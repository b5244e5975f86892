/*
 * Pairs a primitive success flag, which reads false when unset, with a Result object; both are
 * read-only.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class OriginalListEntitiy extends BaseEntity {

	private boolean success;
	private Result result;

	public boolean getSuccess() {
		return success;
	}

	public Result getResult() {
		return result;
	}
}
