/*
 * Exposes a list of News items through ListDataResult.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;

import java.util.ArrayList;
import java.util.List;

public class NewsResult extends ListDataResult {
	private List<News> newses = new ArrayList<News>();

	/**
	 * Returns the same list object as getmProducts, so both reflect setmProducts; the list starts
	 * out empty.
	 */
	@Override
	public List<News> getDataList() {
		return newses;
	}

	public List<News> getmProducts() {
		return newses;
	}

	public void setmProducts(List<News> newses) {
		this.newses = newses;
	}

}
