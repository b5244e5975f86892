/*
 * Wraps a success flag and a Result that holds one Data object, two levels deep. The chained call
 * getResult().getData() throws if result is null.
 */
package com.ixnorix.android.phone.provider.entity.ProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class ProductListV3Bean extends BaseEntity {

	private boolean success;
	private Result result;

	public boolean getSuccess() {
		return success;
	}

	public Result getResult() {
		return result;
	}

	public static class Result extends BaseEntity {

		private Data data;

		public Data getData() {
			return data;
		}
	}
}
