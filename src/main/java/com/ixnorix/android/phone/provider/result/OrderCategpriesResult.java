/*
 * Wraps a single OrderCategpriesEntity as a DataResult payload with a plain getter and setter.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OrderCategpriesEntity;

public class OrderCategpriesResult extends DataResult{

	/**
	 * Has no default, so the getter returns null before the setter is called.
	 */
	private OrderCategpriesEntity orderCategpriesEntity;

	public OrderCategpriesEntity getOrderCategpriesEntity() {
		return orderCategpriesEntity;
	}

	public void setOrderCategpriesEntity(OrderCategpriesEntity orderCategpriesEntity) {
		this.orderCategpriesEntity = orderCategpriesEntity;
	}
	
}
