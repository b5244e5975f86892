/*
 * Exposes CurrencyEntity rows through getDataList from a list that starts empty. setCurrencyList
 * replaces the reference, and a null argument makes getDataList return null.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.CurrencyEntity;

import java.util.ArrayList;
import java.util.List;

public class CurrencyListDataResult extends ListDataResult {

	private static final long serialVersionUID = 1549913279563371100L;
	private List<CurrencyEntity> mCurrencyList = new ArrayList<CurrencyEntity>();

	@Override
	public List<CurrencyEntity> getDataList() {
		return mCurrencyList;
	}

	public void setCurrencyList(List<CurrencyEntity> mCurrencyList) {
		this.mCurrencyList = mCurrencyList;
	}

}
