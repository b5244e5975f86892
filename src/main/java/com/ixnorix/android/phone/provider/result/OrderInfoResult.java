/*
 * Carries one OrderInfoEntity, named orderInfo, which stays null until setOrderInfo is called.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OrderInfoEntity;

public class OrderInfoResult extends DataResult{
	private OrderInfoEntity orderInfo;

	public OrderInfoEntity getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfoEntity orderInfo) {
		this.orderInfo = orderInfo;
	}
	
}
