/*
 * Wraps a single CouponListEntity list under the data property; it is null until set, and the
 * getter returns the same list the setter stored.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class ProductCouponEntity {

	private List<CouponListEntity> data;

	public List<CouponListEntity> getData() {
		return data;
	}

	public void setData(List<CouponListEntity> data) {
		this.data = data;
	}

}
