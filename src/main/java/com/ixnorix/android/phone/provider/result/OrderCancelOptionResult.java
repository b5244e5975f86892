/*
 * Bundles two separate lists for order cancellation, tip entities and reason entities, in one
 * DataResult. Each list has its own getter and setter, and the two share no state.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OrderCancelOptionReasonEntity;
import com.ixnorix.android.phone.provider.entity.OrderCancelOptionTipEntity;

import java.util.List;

public class OrderCancelOptionResult extends DataResult{

	/**
	 * Not pre-initialized, so it is null until setTipList runs.
	 */
	private List<OrderCancelOptionTipEntity> tipList;
	
	/**
	 * Null until setReasonList runs; the two lists are set independently, so one can be present
	 * while the other is still null.
	 */
	private List<OrderCancelOptionReasonEntity> reasonList;

	public List<OrderCancelOptionTipEntity> getTipList() {
		return tipList;
	}

	public void setTipList(List<OrderCancelOptionTipEntity> tipList) {
		this.tipList = tipList;
	}

	public List<OrderCancelOptionReasonEntity> getReasonList() {
		return reasonList;
	}

	public void setReasonList(
			List<OrderCancelOptionReasonEntity> reasonList) {
		this.reasonList = reasonList;
	}
	
	
	
}
