/*
 * Pairs a boxed success flag with a Result that carries a single int.
 */
package com.ixnorix.android.phone.provider.entity;

public class ProductListTotalEntity extends BaseEntity {

	/**
	 * success is a Boolean, so it can be null, and unboxing it in a condition would then throw.
	 */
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

	public static class Result extends BaseEntity {

		private int data;

		public int getData() {
			return data;
		}
	}
}
