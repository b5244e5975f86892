/*
 * Carries a list of KefuEntity items as a list result. getDataList exposes the list field, which
 * starts empty and is replaced whole by setTelPhoneList.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.KefuEntity;

import java.util.ArrayList;
import java.util.List;

public class TelPhoneListDataResult extends ListDataResult {
	private static final long serialVersionUID = -2641102281061519084L;
	private List<KefuEntity> telPhoneList = new ArrayList<KefuEntity>();

	@Override
	public List<KefuEntity> getDataList() {
		return telPhoneList;
	}

	public void setTelPhoneList(List<KefuEntity> telPhoneList) {
		this.telPhoneList = telPhoneList;
	}

}
