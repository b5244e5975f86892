/*
 * Requests a page of coupons for one product and parses the reply into a single
 * ProductCouponEntity. setData stores productId, page and limit, and getUrl joins them into the
 * query string. The response starts with an empty entity and replaces it only when a non-empty
 * result parses to a non-null object. Parsing sets the inherited success, errorMessage and
 * errorCode fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductCouponEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCouponRequest implements HttpRequest {

	private int page;

	private int limit;

	private String productId;

	public ProductCouponRequest(final Context context) {

	}

	public void setData(final String productId, final int page, final int limit) {
		this.limit = limit;
		this.page = page;
		this.productId = productId;
	}

	@Override
	public String getUrl() {
		// Example: productId "42", page 2, limit 10 gives
		// product/couponList?limit=10&page=2&productId=42. productId is not encoded, so it is sent
		// exactly as set.
		String url = "product/couponList?limit=" + limit + "&page=" + page
				+ "&productId=" + productId;

		return ItripClient.getItripRequestHost() + url;
	}

	@Override
	public String getPost() {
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

	@Override
	public List<NameValuePair> getPostNameValuePair() {

		return null;
	}

	public static final class ProductCouponResponse extends BaseResponse {

		private ProductCouponEntity productCoupon;

		public ProductCouponResponse(final Context context) {
			super(context);

			// The default entity keeps getProductCouponEntity non-null when parsing fails or
			// result is blank.
			productCoupon = new ProductCouponEntity();
		}

		/**
		 * @return the productCoupon
		 */
		public ProductCouponEntity getProductCouponEntity() {
			return productCoupon;
		}

		@Override
		public void parseFrom(final byte[] content) {
			if (content == null || content.length == 0) {
				success = false;
				return;
			}

			JSONObject jsonObject = null;
			try {
				final String JsonData = new String(content);
				LogUtils.debug("response",
						getClass().getName() + ".JsonData=" + JsonData);
				jsonObject = new JSONObject(JsonData);
				// A missing success key takes the else branch but reads no error details; only an
				// explicit false does.
				if (jsonObject.has("success")
						&& jsonObject.getBoolean("success")) {

					// result must be present, or getString throws and success stays false; only
					// when this check passes and the Gson parse yields an entity is the default
					// replaced.
					if (!datetime.util.StringUtils.isEmpty(jsonObject.getString("result"))) {
						final ProductCouponEntity parsed = new Gson().fromJson(
								jsonObject.getString("result"),
								ProductCouponEntity.class);
						if (parsed != null) {
							productCoupon = parsed;
						}
					}
					success = true;
				} else {
					success = false;
					if (jsonObject.has("success")
							&& !jsonObject.getBoolean("success")) {
						JSONObject resultJsonObject;
						resultJsonObject = jsonObject.getJSONObject("result");
						errorMessage = resultJsonObject.getString("errorMsg");
						errorCode = resultJsonObject.getInt("code");
					}
				}
			} catch (final JSONException e) {
				e.printStackTrace();
				success = false;
			} catch (final JsonParseException e) {
				e.printStackTrace();
				success = false;
			}
		}

	}

}
