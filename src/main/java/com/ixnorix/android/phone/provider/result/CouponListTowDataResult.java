/*
 * Exposes CouponTypeTowEntity rows through getDataList, from a list that starts empty until
 * setCounponList replaces it.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CouponTypeTowEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponListTowDataResult extends ListDataResult {

    private static final long serialVersionUID = 1549913279563371100L;

    private List<CouponTypeTowEntity> mCounponList = new ArrayList<CouponTypeTowEntity>();

    @Override
    public List<CouponTypeTowEntity> getDataList() {
        return mCounponList;
    }

    /**
     * The reference is stored as given, so a null argument makes getDataList return null instead
     * of an empty list.
     */
    public void setCounponList(List<CouponTypeTowEntity> mCounponList) {

        this.mCounponList = mCounponList;
    }

}
