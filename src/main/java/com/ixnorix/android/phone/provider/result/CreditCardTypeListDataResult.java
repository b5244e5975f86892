/*
 * Exposes credit card types through getDataList, from a list that starts empty.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CreditCardTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class CreditCardTypeListDataResult extends ListDataResult {
    private static final long serialVersionUID = -2641102281061519084L;

    private List<CreditCardTypeEntity> creditCardTypeList = new ArrayList<CreditCardTypeEntity>();

    @Override
    public List<CreditCardTypeEntity> getDataList() {
        return creditCardTypeList;
    }

    /**
     * Swaps in the caller's list as it is; no copy is taken, so later edits to that list show
     * through getDataList.
     */
    public void setCreditCardTypeList(List<CreditCardTypeEntity> creditCardTypeList) {
        this.creditCardTypeList = creditCardTypeList;
    }
}
