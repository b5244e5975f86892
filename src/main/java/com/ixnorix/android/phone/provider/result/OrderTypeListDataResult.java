/*
 * Supplies a list of OrderTypeEntity through getDataList and carries an int selectTab beside it.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OrderTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeListDataResult extends ListDataResult {
	private static final long serialVersionUID = -2641102281061519084L;

	/**
	 * Starts empty and is returned by reference from getDataList.
	 */
	private List<OrderTypeEntity> orderTypeList = new ArrayList<OrderTypeEntity>();
	/**
	 * An int with no initializer, so it reads 0 until setSelectTab stores a value; the setter
	 * keeps any int exactly as given.
	 */
	private int selectTab;

	

	@Override
	public List<OrderTypeEntity> getDataList() {
	return orderTypeList ;
}

	public void setOrderTypeList(List<OrderTypeEntity> orderTypeList) {
		this.orderTypeList = orderTypeList;
	}

	public int getSelectTab() {
		return selectTab;
	}

	public void setSelectTab(int selectTab) {
		this.selectTab = selectTab;
	}
	
}
