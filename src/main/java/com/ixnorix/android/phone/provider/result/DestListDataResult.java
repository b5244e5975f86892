/*
 * Holds a list of StateEntity destinations behind plain accessors; the list starts empty, so
 * getDestList is non-null until setDestList receives null.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.StateEntity;

import java.util.ArrayList;
import java.util.List;

public class DestListDataResult extends DataResult {

	private static final long serialVersionUID = -2641102281061519084L;
	private List<StateEntity> destList = new ArrayList<StateEntity>();

	public List<StateEntity> getDestList() {
		return destList;
	}

	public void setDestList(List<StateEntity> destList) {
		this.destList = destList;
	}

}
