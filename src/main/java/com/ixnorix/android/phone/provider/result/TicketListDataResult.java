/*
 * Holds TicketEntity items for list consumers. getDataList returns the same list the setter
 * stored, and the list starts empty, so callers get no null before any set.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.TicketEntity;

import java.util.ArrayList;
import java.util.List;

public class TicketListDataResult extends ListDataResult {

	private static final long serialVersionUID = 1L;
	private List<TicketEntity> mTicketList = new ArrayList<TicketEntity>();

	@Override
	public List<TicketEntity> getDataList() {
		return mTicketList;
	}

	public void setTicketList(List<TicketEntity> mTicketList) {
		this.mTicketList = mTicketList;
	}

}
