/*
 * Builds the request for one page of products linked to a travel id and parses the JSON reply into
 * a list of ProductEntity objects. A caller sets the travel id, page and page size through
 * setData, and getUrl then writes them into a query string after the session host. The request
 * sends no body. The nested response decodes the raw bytes and checks the success flag, then
 * either fills its product list or copies the server's error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListInTravelDetailRequest implements IxnorixRequest {


	/**
	 * Paging and travel id stay 0 until setData is called; getUrl reads them as they stand.
	 */
	private int mPage;
	private int mLimit;
	private int mTravelId;

	/**
	 * The context is not kept; only the nested response stores one.
	 */
	public ProductListInTravelDetailRequest(Context context) {

	}
	
	public void setData(int travelId, int page, int limit){
		this.mPage = page;
		this.mLimit = limit;
		this.mTravelId = travelId;
	}

	@Override
	public String getUrl() {
		// Example: travelId 12, page 1, limit 10 give
		// travel/productList?travelId=12&page=1&limit=10, and the host is then put in front.
		String url = "travel/productList?travelId=" + mTravelId + "&page="
				+ mPage + "&limit=" + mLimit;
		url = IxnorixSession.getItripRequestHost() + url;
		return url;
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

	public static final class ProductListInTravelDetailResponse extends IxnorixResponse{

		/**
		 * Parsed products are appended here and parseFrom never clears the list, so parsing twice
		 * into one response keeps the first batch as well.
		 */
		private ArrayList<ProductEntity> mProducts = new ArrayList<ProductEntity>();
		
		public ProductListInTravelDetailResponse(Context context) {
			super(context);
		}

		public ArrayList<ProductEntity> getmProducts() {
			return mProducts;
		}

		public void setmProducts(ArrayList<ProductEntity> mProducts) {
			this.mProducts = mProducts;
		}

		@Override
		public void parseFrom(byte[] data) {
			// Null or empty bytes leave nothing to parse, so the response is marked failed and the
			// list is not touched.
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			// Decodes with the platform default charset.
			String jsonStr = new String(data);
			LogUtils.d("response", this.getClass().getName()
					+ ".JsonData=" + jsonStr);
			try {
				JSONObject jso = new JSONObject(jsonStr);
				if (jso.has("success")
						&& jso.getBoolean("success")) {
					// Computed once per reply and appended to every thumbnail URL below.
					String imageSizeParams = BitmapUtil
							.getRecommentProductImageSizeParams(mContext,0);
					if (jso.has("result")
							&& !jso.isNull("result")) {
						JSONArray jsonArrayProduct = jso
								.getJSONArray("result");
						if (jsonArrayProduct.length() != 0) {
							for (int i = 0; i < jsonArrayProduct.length(); i++) {
								ProductEntity productEntity = new ProductEntity();
								JSONObject jsonObjectProduct = jsonArrayProduct
										.getJSONObject(i);
								// Fields read with getInt, getString or getDouble are required. A
								// missing or mistyped one throws a JSONException that ends the
								// loop, the catch marks the reply failed, and products added
								// before that entry stay in the list.
								productEntity.setProductId(jsonObjectProduct
										.getInt("productId"));
								productEntity.setName(jsonObjectProduct
										.getString("name"));
								// isNull is true for a missing key as well as for a JSON null, so
								// an absent price leaves the entity's value unset.
								if (!jsonObjectProduct
										.isNull("lowestPrice")) {
									productEntity
											.setAoPrice(jsonObjectProduct
													.getString("lowestPrice"));
								}
								if (!jsonObjectProduct
										.isNull("marketPrice")) {
									productEntity
											.setMarketPrice(jsonObjectProduct
													.getString("marketPrice"));
								}
								productEntity.setScore(jsonObjectProduct
										.getDouble("score"));
								productEntity.setSymbol(jsonObjectProduct
										.getString("symbol"));
								productEntity.setPromotionIcon(jsonObjectProduct.getString("promotionIcon"));
								// Unlike the getString calls around it, optString gives an empty
								// string when bottomIcon is absent instead of throwing.
								productEntity.setBottomIcon(jsonObjectProduct
										.optString("bottomIcon"));
								productEntity.setBuyerCount(jsonObjectProduct.getInt("buyerCount"));
								String thumbnail = jsonObjectProduct
										.getString("thumbnail");
								productEntity.setThumbnail(thumbnail
										+ imageSizeParams);								
								if (!jsonObjectProduct
										.isNull("promotionType")) {
									productEntity
											.setPromotionType(jsonObjectProduct
													.getInt("promotionType"));
								}else{
									// A missing or null promotionType is stored as 0 rather than
									// left unset.
									productEntity.setPromotionType(0);
								}
								if (!jsonObjectProduct
										.isNull("promotionPrice")) {
									productEntity
											.setPromotionPrice(jsonObjectProduct
													.getString("promotionPrice"));
								}
								if (!jsonObjectProduct
										.isNull("promotionPriceIcon")) {
									productEntity
											.setPromotionPriceIcon(jsonObjectProduct
													.getString("promotionPriceIcon"));
								}
								if (!jsonObjectProduct
										.isNull("inventory")) {
									productEntity
											.setInventory(jsonObjectProduct
													.getInt("inventory"));
								}
								if (!jsonObjectProduct
										.isNull("enableInventory")) {
									productEntity
											.setEnableInventory(jsonObjectProduct
													.getInt("enableInventory"));
								}
								mProducts.add(productEntity);
							}
						}
					}

					// Also reached when result is absent, null or an empty array, so success can
					// come with an empty list.
					success = true;
				} else {
					success = false;
					// Error details are read only when success is present and false, so a reply
					// without the flag fails with no message or code. A result that is not an
					// object holding errorMsg and code throws into the catch.
					if (jso.has("success")
							&& !jso.getBoolean("success")) {
						JSONObject jsoError = jso
								.getJSONObject("result");
						errorMsg = jsoError
								.getString("errorMsg");
						errorCode = jsoError
								.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}

	}

	

}
