/*
 * Fetches one page of reviews for a product, with every input carried in the URL's query string,
 * and decodes the JSON reply with Gson. setData sets productId, limit and page, and getUrl reads
 * them. getPost and getPostNameValuePair both return null, and getHttpMode returns 0. The nested
 * response keeps the parsed UserReviewResult for getUserReviewResult.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.result.UserReviewResult;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某个产品的点评列表的请求，json格式的返回
 */
public class ProductReviewsRequest2 implements HttpRequest {
	public static final class ProductReviewsResponse2 extends BaseResponse {
		UserReviewResult reviewResult;
		public ProductReviewsResponse2(Context context) {
			super(context);
			this.context = context;
		}
		
		public UserReviewResult getUserReviewResult() {
			return reviewResult;
		}

		@Override
		public void parseFrom(byte[] data) {
			try {
				if (data == null || data.length == 0) {
					success = false;
					return;
				}
				final String jsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				JSONObject JsonObject = new JSONObject(jsonData);
				if (JsonObject.has("success") && JsonObject.getBoolean("success")) {
					Gson gson = new Gson();
					// Gson maps the whole reply text onto UserReviewResult, not only its result
					// value.
					reviewResult = gson.fromJson(jsonData, UserReviewResult.class);
					success = true;
				} else {
					success = false;
					if ((JsonObject.has("success") && (!JsonObject.getBoolean("success")))) {
						JSONObject jsonObject2 = JsonObject.getJSONObject("result");
						this.errorMessage = jsonObject2.getString("errorMsg");
						this.errorCode = jsonObject2.getInt("code");
					}
				}
			} catch (JSONException ex) {
				success = false;
			}
		}
	}
	
	private String productId;
	/**
	 * limit and page stay 0 if setData is never called.
	 */
	private int limit;
	private int page;
	
	public ProductReviewsRequest2(Context context) {}
	
	public void setData(String productId,int limit,int page) {
		this.productId = productId;
		this.limit = limit;
		this.page = page;
	}
	@Override
	public String getUrl() {
		// With productId "42", limit 10 and page 1, this gives the host followed by
		// product/reviews?productId=42&limit=10&page=1. The values are appended as they are, and
		// an unset productId appears as "null".
		return ItripClient.getItripRequestHost() + "product/reviews" + "?productId=" + productId + "&limit=" + limit + "&page=" + page;
	}
	
	@Override
	public String getPost() {
		return null;
	}
	
	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public String getPriority() {
		return "high";
	}
}
