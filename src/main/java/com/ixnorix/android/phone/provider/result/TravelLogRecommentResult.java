/*
 * List result whose items are ProductEntity objects, plus a separate lable string; getDataList and
 * getmProducts both return the same mProducts list.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住故事  最美风景Service返回
 */
public class TravelLogRecommentResult extends ListDataResult {
	private static final long serialVersionUID = -5858524326205330854L;
	/**
	 * Starts empty, so both getters return an empty list rather than null until setmProducts
	 * stores another list.
	 */
	private List<ProductEntity> mProducts = new ArrayList<ProductEntity>();
	private String lable;

	@Override
	public List<ProductEntity> getDataList() {
		return mProducts;
	}

	public List<ProductEntity> getmProducts() {
		return mProducts;
	}

	public void setmProducts(List<ProductEntity> mProducts) {
		this.mProducts = mProducts;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

}
