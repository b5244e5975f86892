/*
 * Exposes CouponEntity rows through getDataList, backed by a list that starts empty and that
 * setCounponList replaces whole rather than copies.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CouponEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponListDataResult extends ListDataResult {

	private static final long serialVersionUID = 1549913279563371100L;
	private List<CouponEntity> mCounponList = new ArrayList<CouponEntity>();

	@Override
	public List<CouponEntity> getDataList() {
		return mCounponList;
	}

	public void setCounponList(List<CouponEntity> mCounponList) {

		this.mCounponList = mCounponList;
	}

}
