/*
 * Adds one OrderContactEntity to DataResult; the field starts null, and only setOrderContactEntity
 * assigns it.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OrderContactEntity;

public class OrderContactResult extends DataResult{

	private OrderContactEntity orderContactEntity;

	public OrderContactEntity getOrderContactEntity() {
		return orderContactEntity;
	}

	public void setOrderContactEntity(OrderContactEntity orderContactEntity) {
		this.orderContactEntity = orderContactEntity;
	}
	
}
