/*
 * Wraps a boxed success flag and a list of Result; getSuccess can return null, which throws
 * NullPointerException if unboxed.
 */
package com.ixnorix.android.phone.provider.entity.OderProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class OrderProductListEntity extends BaseEntity {

	private Boolean success;
	private List<Result> result;

	public Boolean getSuccess() {
		return success;
	}

	public List<Result> getResult() {
		return result;
	}
}
