/*
 * Carries a list of DestEntity items as the payload of a DataResult.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.DestEntity;

import java.util.ArrayList;
import java.util.List;

public class DestSearchDataResult extends DataResult {
	private static final long serialVersionUID = -2641102281061519084L;

	/**
	 * Starts as an empty ArrayList, so getDestList returns a non-null list unless setDestList is
	 * passed null.
	 */
	private List<DestEntity> destList = new ArrayList<DestEntity>();

	public List<DestEntity> getDestList() {
		return destList;
	}

	public void setDestList(List<DestEntity> destList) {
		this.destList = destList;
	}
	
	
}
