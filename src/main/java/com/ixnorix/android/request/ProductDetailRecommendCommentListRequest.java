/*
 * Builds the URL for a product's recommended reviews from the id given to setData. Nothing is
 * posted, since both post methods return null.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class ProductDetailRecommendCommentListRequest implements IxnorixRequest {
	private int mProductId;
	public ProductDetailRecommendCommentListRequest(Context context) {
	}

	/**
	 * If this is never called, the int field stays 0 and the URL reads productId=0.
	 */
	public void setData(int productId){
		mProductId = productId;
	}
	
	public String getUrl() {
		String url = "product/recommendReviews?productId=" + mProductId ;
		return IxnorixSession.getItripRequestHost() + url;
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}
}
