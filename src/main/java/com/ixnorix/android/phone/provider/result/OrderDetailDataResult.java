/*
 * Wraps one OrderDetailEntity in a DataResult; the getter returns the stored reference, which
 * stays null until setOrderDetail is called.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OrderDetailEntity;

public class OrderDetailDataResult extends DataResult {

	private OrderDetailEntity orderDetail;

	public OrderDetailEntity getOrderDetail() {
		return orderDetail;
	}

	public void setOrderDetail(OrderDetailEntity orderDetail) {
		this.orderDetail = orderDetail;
	}
}
