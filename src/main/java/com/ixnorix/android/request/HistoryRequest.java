/*
 * Posts a list of product ids to the history endpoint and parses the product records it returns.
 * setData must be called before the request is sent, because getPostNameValuePair reads productIds
 * without a null check. Unlike the other requests here, the ids travel as form pairs and
 * getHttpMode returns 2 rather than 0. HistoryResponse.parseFrom decodes the bytes, walks the
 * result array, appends one ProductEntity per element, and then records success or the server's
 * error message and code.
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

public class HistoryRequest implements HttpRequest {

	/**
	 * Set only through setData and null until then.
	 */
	private List<String> productIds;

	public HistoryRequest(Context context) {
	}

	public void setData(List<String> productIds) {
		this.productIds = productIds;
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder(ItripClient.getItripRequestHost());
		builder.append("history");
		return builder.toString();
	}

	@Override
	public int getHttpMode() {
		return 2;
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
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (int index = 0; index < productIds.size(); index++) {
			// Each id becomes its own pair under the same array-style key, in list order, so ids
			// ["7","9"] yield productIdList[]=7 and productIdList[]=9; an empty list gives no
			// pairs.
			nameValuePairs.add(new BasicNameValuePair("productIdList[]", productIds.get(index)));
		}
		return nameValuePairs;
	}

	public static final class HistoryResponse extends BaseResponse {

		/**
		 * Parsing appends to this list and never clears it, so a second parseFrom call on the same
		 * object adds to the first call's items; setmProducts swaps in a whole list.
		 */
		private ArrayList<ProductEntity> products = new ArrayList<ProductEntity>();

		public HistoryResponse(Context context) {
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
					// Fetched once per successful reply and appended to every thumbnail URL below;
					// the error path builds no entities and never asks for it.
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
								// isNull is true both for a missing key and for a JSON null, so an
								// optional price is left unset in either case.
								if (!productObject.isNull("lowestPrice")) {
									entity.setAoPrice(productObject.getString("lowestPrice"));
								}
								if (!productObject.isNull("marketPrice")) {
									entity.setMarketPrice(productObject.getString("marketPrice"));
								}
								// The getX reads of score, symbol, promotionIcon, buyerCount,
								// thumbnail and productType throw JSONException when the key is
								// missing, which ends the whole parse with success false; entities
								// added before that element stay in the list.
								entity.setScore(productObject.getDouble("score"));
								entity.setSymbol(productObject.getString("symbol"));
								entity.setPromotionIcon(productObject.getString("promotionIcon"));
								entity.setBottomIcon(productObject.optString("bottomIcon"));
								entity.setBuyerCount(productObject.getInt("buyerCount"));
								entity.setThumbnail(productObject.getString("thumbnail") + imageSizeParams);
								entity.setProductType(productObject.getInt("productType"));
								if (!productObject.isNull("promotionType")) {
									entity.setPromotionType(productObject.getInt("promotionType"));
								} else {
									// A missing or null promotionType is stored as 0 instead of
									// being left unset.
									entity.setPromotionType(0);
								}

								if (!productObject.isNull("promotionPrice")) {
									entity.setPromotionPrice(productObject.getString("promotionPrice"));
								}

								if (!productObject.isNull("promotionPriceIcon")) {
									entity.setPromotionPriceIcon(productObject.getString("promotionPriceIcon"));
								}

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
					// A false flag means result must hold errorMsg and code, and if either is
					// missing the catch still leaves success false. A reply with no success key
					// skips this block and fails without a message.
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
