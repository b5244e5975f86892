/*
 * Requests one page of products for a travel id and parses them into ProductEntity objects.
 * setData stores the id, page and limit, and getUrl writes them as query parameters in a fixed
 * order whatever order they were assigned in. TravelProductListResponse.parseFrom walks the result
 * array and fills one entity per element with prices, score, icons, thumbnail and stock fields. It
 * appends each entity to the list that getmProducts returns and sets the inherited success,
 * errorMessage and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelProductListRequest implements HttpRequest {

	private int travelId;
	private int page;
	private int limit;

	public TravelProductListRequest(Context context) {
	}

	public void setData(int travelId, int page, int limit) {
		this.page = page;
		this.limit = limit;
		this.travelId = travelId;
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder(ItripClient.getItripRequestHost());
		builder.append("travel/productList");
		builder.append("?travelId=");
		builder.append(travelId);
		builder.append("&page=");
		builder.append(page);
		builder.append("&limit=");
		builder.append(limit);
		// With travelId 3, page 1 and limit 20, the path is
		// travel/productList?travelId=3&page=1&limit=20.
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

	public static final class TravelProductListResponse extends BaseResponse {

		/**
		 * parseFrom never clears this list, so parsing a second page into the same object appends
		 * to the first; setmProducts replaces the list outright.
		 */
		private ArrayList<ProductEntity> products = new ArrayList<ProductEntity>();

		public TravelProductListResponse(Context context) {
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
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String resultJson = new String(data);
			LogUtils.d("response", getClass().getName() + ".JsonData=" + resultJson);

			ProductEntity entity;
			String imageSizeParams = "";
			try {
				JSONObject root = new JSONObject(resultJson);
				if (root.has("success") && root.getBoolean("success")) {
					// Requested from ImageUtils with the context held by BaseResponse and appended
					// to each thumbnail URL; it is asked for only after the success check, so
					// error replies skip the lookup.
					imageSizeParams = ImageUtils.getRecommentProductImageSizeParams(context, 0);
					if ((root.has("result")) && (!root.isNull("result"))) {
						JSONArray productArray = root.getJSONArray("result");
						if (productArray.length() == 0) {
							// do nothing
						} else {
							for (int i = 0; i < productArray.length(); i++) {
								entity = new ProductEntity();

								JSONObject productObject = productArray.getJSONObject(i);
								entity.setProductId(productObject.getInt("productId"));
								entity.setName(productObject.getString("name"));
								// Prices are strings and are kept only when present and non-null;
								// isNull also treats a missing key as null.
								if (!productObject.isNull("lowestPrice")) {
									entity.setAoPrice(productObject.getString("lowestPrice"));
								}
								if (!productObject.isNull("marketPrice")) {
									entity.setMarketPrice(productObject.getString("marketPrice"));
								}
								// score, symbol, promotionIcon, buyerCount and thumbnail are
								// required: a missing one throws, the catch sets success false,
								// and entities already added remain in the list. Unlike the
								// history reply, productType is not read here.
								entity.setScore(productObject.getDouble("score"));
								entity.setSymbol(productObject.getString("symbol"));
								entity.setPromotionIcon(productObject.getString("promotionIcon"));
								entity.setBottomIcon(productObject.optString("bottomIcon"));
								entity.setBuyerCount(productObject.getInt("buyerCount"));
								entity.setThumbnail(productObject.getString("thumbnail") + imageSizeParams);
								if (!productObject.isNull("promotionType")) {
									entity.setPromotionType(productObject.getInt("promotionType"));
								} else {
									// An absent or null promotionType defaults to 0.
									entity.setPromotionType(0);
								}

								if (!productObject.isNull("promotionPrice")) {
									entity.setPromotionPrice(productObject.getString("promotionPrice"));
								}

								if (!productObject.isNull("promotionPriceIcon")) {
									entity.setPromotionPriceIcon(productObject.getString("promotionPriceIcon"));
								}

								// When absent, the inventory fields keep whatever values the
								// entity starts with.
								if (!productObject.isNull("inventory")) {
									entity.setInventory(productObject.getInt("inventory"));
								}

								if (!productObject.isNull("enableInventory")) {
									entity.setEnableInventory(productObject.getInt("enableInventory"));
								}
								
								products.add(entity);
							}
						}
					}
					success = true;
				} else {
					success = false;
					// Error details are read only when success is explicitly false; a reply
					// lacking the key fails without setting errorMessage or errorCode.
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
