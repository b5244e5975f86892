/*
 * Exposes coupon config entries through getDataList, starting from an empty list.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CouponConfigDataEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponConfigDataResult extends ListDataResult {

    private List<CouponConfigDataEntity> mCounponList = new ArrayList<CouponConfigDataEntity>();

    @Override
    public List<CouponConfigDataEntity> getDataList() {
        return mCounponList;
    }

    /**
     * setCounponListType is the only setter; it swaps the list reference, so later getDataList
     * calls return the caller's list.
     */
    public void setCounponListType(
            List<CouponConfigDataEntity> mCounponList) {

        this.mCounponList = mCounponList;
    }

}
