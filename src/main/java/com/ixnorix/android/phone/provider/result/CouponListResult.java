/*
 * Exposes CouponListEntity rows through getDataList; the list starts empty, and setCounponList
 * swaps in the caller's list object.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CouponListEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponListResult extends ListDataResult {

	private static final long serialVersionUID = 1549913279563371100L;
	private List<CouponListEntity> mCounponList = new ArrayList<CouponListEntity>();

	/**
	 * Returns the live list, so changes a caller makes affect this result.
	 */
	@Override
	public List<CouponListEntity> getDataList() {
		return mCounponList;
	}

	public void setCounponList(List<CouponListEntity> mCounponList) {
		this.mCounponList = mCounponList;
	}

}
