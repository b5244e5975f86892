/*
 * Requests one page of reviews for a product and turns each element of the reply into a
 * ProductDetailCommentEntity. setData supplies the product id, page and limit, which getUrl writes
 * as query parameters; the three int fields are 0 if setData is never called.
 * ProductReviewsResponse.parseFrom appends each parsed review, including its image URLs, to the
 * list that getDatas returns and sets the inherited success and error fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewsRequest implements HttpRequest {

	private int productId;
	private int page;
	private int limit;

	public ProductReviewsRequest(Context context) {
	}

	public void setData(int productId, int page, int limit) {
		this.productId = productId;
		this.page = page;
		this.limit = limit;
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder(ItripClient.getItripRequestHost());
		builder.append("product/reviews");
		builder.append("?productId=");
		builder.append(productId);
		builder.append("&page=");
		builder.append(page);
		builder.append("&limit=");
		builder.append(limit);
		// setData(10, 2, 20) gives product/reviews?productId=10&page=2&limit=20 after the host.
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

	public static final class ProductReviewsResponse extends BaseResponse {
		/**
		 * Appended to and never cleared, so reusing one response object across pages accumulates
		 * reviews.
		 */
		private ArrayList<ProductDetailCommentEntity> reviews = new ArrayList<ProductDetailCommentEntity>();

		public ProductReviewsResponse(Context context) {
			super(context);
		}

		public ArrayList<ProductDetailCommentEntity> getDatas() {
			return this.reviews;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String resultJson = new String(data);
			LogUtils.d("response", getClass().getName() + ".JsonData=" + resultJson);

			ProductDetailCommentEntity entity;
			try {
				JSONObject root = new JSONObject(resultJson);
				if (root.has("success") && root.getBoolean("success")) {
					if ((root.has("result")) && (!root.isNull("result"))) {
						JSONArray reviewsArray = root.getJSONArray("result");
						if (reviewsArray.length() == 0) {
							// do nothing
						} else {
							for (int i = 0; i < reviewsArray.length(); i++) {
								entity = new ProductDetailCommentEntity();

								JSONObject reviewObject = reviewsArray.getJSONObject(i);
								// Fields read with getX are required, and a missing one aborts the
								// whole parse; fields read with optString become empty strings
								// instead.
								entity.setCheckInTime(reviewObject.getString("checkInTime"));
								entity.setGrade(reviewObject.getDouble("grade"));
								entity.setOpenAddr(reviewObject.getString("openAddr"));
								entity.setOpenType(reviewObject.getInt("openType"));
								entity.setLikes(reviewObject.getInt("likes"));
								entity.setTitle(reviewObject.getString("title"));
								entity.setTouristName(reviewObject.getString("touristName"));
								entity.setReviewId(reviewObject.getInt("reviewId"));
								entity.setHeadIcon(reviewObject.optString("headIcon"));
								entity.setReward(reviewObject.optString("reward"));
								entity.setSymbol(reviewObject.optString("symbol"));
								entity.setContent(reviewObject.optString("content"));

								// images must be present as an array on every review, because a
								// missing key throws and fails the parse.
								JSONArray imageArray = reviewObject.getJSONArray("images");
								// Starts as a zero-length array so setImages always receives an
								// array, never null; an images array of three URLs becomes a
								// three-element array in the same order.
								String[] images = new String[0];
								if (imageArray.length() == 0) {
									// do nothing
								} else {
									images = new String[imageArray.length()];
									for (int index = 0; index < imageArray.length(); index++) {
										images[index] = imageArray.getString(index);
									}
								}
								entity.setImages(images);

								reviews.add(entity);
							}
						}
					}
					// Success is set even when result is null or empty, leaving the list empty.
					success = true;
				} else {
					success = false;
					if (root.has("success") && !root.getBoolean("success")) {
						JSONObject error = root.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}
	}

}
