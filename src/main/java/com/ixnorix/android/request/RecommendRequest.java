/*
 * Builds the recommendation request for the journey/recommend endpoint and parses its reply into a
 * label and a list of ProductEntity. Callers should call setData first, because
 * getPostNameValuePair reads page, limit and jsonParams straight from the fields, which otherwise
 * stay 0, 0 and null. Parameters go out as a name-value pair list rather than in the URL.
 * RecommendResponse.parseFrom sets the inherited success flag, and on an explicit failure it also
 * sets errorMessage and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRequest implements HttpRequest {
	private int page;
	private int limit;
	private String jsonParams;

	public RecommendRequest(Context context) {
	}

	public void setData(int page, int limit, String jsonParams) {
		this.page = page;
		this.limit = limit;
		this.jsonParams = jsonParams;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "journey" + "/"
				+ "recommend";
	}

	@Override
	public String getPost() {

		return null;
	}

	@Override
	public int getHttpMode() {
		// Returns 2, while the travel requests in this package return 0 and put their parameters
		// in the query string; this request supplies them through getPostNameValuePair instead.
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The integers become strings by concatenation, so page 2 and limit 10 are sent as "2" and
		// "10".
		list.add(new BasicNameValuePair("page", page + ""));
		list.add(new BasicNameValuePair("limit", limit + ""));
		list.add(new BasicNameValuePair("jsonParams", jsonParams));
		return list;
	}

	public final static class RecommendResponse extends BaseResponse {
		/**
		 * Starts empty and parseFrom only appends to it, so parsing twice into one response adds a
		 * second batch after the first.
		 */
		private ArrayList<ProductEntity> products = new ArrayList<ProductEntity>();
		private String label;

		public RecommendResponse(Context context) {
			super(context);
		}

		public ArrayList<ProductEntity> getmProducts() {
			return products;
		}

		public void setmProducts(ArrayList<ProductEntity> products) {
			this.products = products;
		}

		@Override
		public void parseFrom(byte[] data) {
			// A null or empty body fails without touching label or products.
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			// Decoded with the platform default charset.
			String JsonData = new String(data);
			LogUtils.debug("response", getClass().getName() + ".JsonData="
					+ JsonData);
			try {
				JSONObject jo = new JSONObject(JsonData);
				if (jo.has("success") && jo.getBoolean("success")) {
					// The size suffix is computed once and appended to every thumbnail URL below.
					String productSize = ImageUtils.getRecommentProductImageSizeParams(context, 0);
					if (jo.has("result") && !jo.isNull("result")) {
						JSONObject result = jo.getJSONObject("result");
						// label is required once result exists: a missing key throws
						// JSONException, which the catch turns into success false.
						setLable(result.getString("label"));
						if (result.has("productList")
								&& !result.isNull("productList")) {
							JSONArray jsonArray = result
									.getJSONArray("productList");
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									ProductEntity entity = new ProductEntity();
									JSONObject product = jsonArray
											.getJSONObject(i);
									entity.setProductId(product
											.getInt("productId"));
									entity.setName(product.getString("name"));
									// isNull is true both for JSON null and for a missing key, so
									// absent prices leave the entity's values unset.
									if (!product.isNull("lowestPrice")) {
										entity.setAoPrice(product
												.getString("lowestPrice"));
									}
									if (!product.isNull("marketPrice")) {
										entity.setMarketPrice(product
												.getString("marketPrice"));
									}
									entity.setScore(product.getDouble("score"));
									entity.setSymbol(product.getString("symbol"));
									entity.setPromotionIcon(product
											.getString("promotionIcon"));
									// optString gives an empty string when bottomIcon is missing,
									// so this field cannot abort the parse, unlike the getString
									// calls around it.
									entity.setBottomIcon(product.optString("bottomIcon"));
									entity.setBuyerCount(product
											.getInt("buyerCount"));
									entity.setThumbnail(product
											.getString("thumbnail")
											+ productSize);
									// promotionType falls back to 0 when it is null or absent.
									if (!product.isNull("promotionType")) {
										entity.setPromotionType(product
												.getInt("promotionType"));
									} else {
										entity.setPromotionType(0);
									}
									if (!product.isNull("promotionPrice")) {
										entity.setPromotionPrice(product
												.getString("promotionPrice"));
									}
									if (!product.isNull("promotionPriceIcon")) {
										entity.setPromotionPriceIcon(product
												.getString("promotionPriceIcon"));
									}
									if (!product.isNull("inventory")) {
										entity.setInventory(product
												.getInt("inventory"));
									}
									if (!product.isNull("enableInventory")) {
										entity.setEnableInventory(product
												.getInt("enableInventory"));
									}
									// If a later element throws, entities added before it stay in
									// products although success ends up false.
									products.add(entity);
								}
							}
						}
					}
					// Also reached when result or productList is missing or null, so a successful
					// reply without them yields success with no products.
					success = true;
				} else {
					success = false;
					// Error details are read only for an explicit false, so a reply with no
					// success key fails with none; if result is missing here, getJSONObject throws
					// and the catch keeps success false.
					if (jo.has("success") && !jo.getBoolean("success")) {
						JSONObject result = jo.getJSONObject("result");
						errorMessage = result.getString("errorMsg");
						errorCode = result.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}

		public String getLable() {
			return label;
		}

		public void setLable(String label) {
			this.label = label;
		}
	}
}
