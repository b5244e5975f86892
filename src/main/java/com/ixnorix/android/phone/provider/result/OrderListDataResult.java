/*
 * Feeds ListDataResult with OrderEntity.OrderList items and keeps a separate Banner beside them.
 * getDataList returns the list, while the banner has its own accessors.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.ArrayList;
import java.util.List;

public class OrderListDataResult extends ListDataResult {
	private static final long serialVersionUID = -2641102281061519084L;

	/**
	 * Starts empty, so getDataList stays non-null unless setOrderList is passed null.
	 */
	private List<OrderEntity.OrderList> orderList = new ArrayList<OrderEntity.OrderList>();
	/**
	 * Has no default, so it is null when no banner was set.
	 */
	private Banner banner;

	public Banner getBanner() {
		return banner;
	}

	public void setBanner(Banner banner) {
		this.banner = banner;
	}

	@Override
	public List<OrderEntity.OrderList> getDataList() {
		return orderList;
	}

	public void setOrderList(List<OrderEntity.OrderList> orderList) {
		this.orderList = orderList;
	}

}
