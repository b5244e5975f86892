/*
 * Supplies ListDataResult with ProductDetailCommentEntity items held in one list.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailCommentListDataResult extends ListDataResult {
	private static final long serialVersionUID = 1L;
	private List<ProductDetailCommentEntity> mCommentList = new ArrayList<ProductDetailCommentEntity>();
	@Override
	public List<ProductDetailCommentEntity> getDataList() {
		return mCommentList;
	}
	/**
	 * Pairs with getDataList by name. It swaps in the caller's list object itself in place of the
	 * initial empty ArrayList.
	 */
	public void setDataList(List<ProductDetailCommentEntity> mCommentList) {
		this.mCommentList = mCommentList;
	}
	
}
