/*
 * Builds the request URL for a product's recommended reviews from the id given to setData, with
 * mode 0, priority "high" and no body or form pairs.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class RecommendReviewsRequest implements HttpRequest {

	private int productId;

	public RecommendReviewsRequest(Context context) {
	}

	public void setData(int productId) {
		this.productId = productId;
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder(ItripClient.getItripRequestHost());
		builder.append("product/recommendReviews");
		builder.append("?productId=");
		// productId stays 0 if setData is not called first.
		builder.append(productId);
		return builder.toString();
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

}
