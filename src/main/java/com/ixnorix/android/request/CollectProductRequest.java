/*
 * Fetches one page of the user's favorite products and builds a ProductEntity for each. On a
 * successful reply the response first works out an image size suffix from the device layout. It
 * then walks the result array field by field and appends every product to its list. Failures
 * follow the shared envelope: a false flag plus a result object that carries errorMsg and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectProductRequest implements IxnorixRequest {

	/**
	 * This value is shared by every instance and read by the nested response. It holds the sum of
	 * the left and right item paddings in pixels, computed on the first successful parse and then
	 * reused.
	 */
	private static Integer divide;
	private int mPage;
	private int mLimit;

	/**
	 * lastPageNo is passed straight through as the page parameter.
	 */
	public void setData(int lastPageNo, int limit) {
		this.mPage = lastPageNo;
		this.mLimit = limit;
	}

	public CollectProductRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		String apiPath = "favorites/list?page=" + mPage + "&limit=" + mLimit;
		String url = IxnorixSession.getItripRequestHost() + apiPath;
		return url;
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

	public static final class CollectProductResponse extends IxnorixResponse {

		private ArrayList<ProductEntity> mProducts = new ArrayList<ProductEntity>();

		public ArrayList<ProductEntity> getmProducts() {
			return mProducts;
		}

		public void setmProducts(ArrayList<ProductEntity> mProducts) {
			this.mProducts = mProducts;
		}

		public CollectProductResponse(Context inContext) {
			super(inContext);
		}

		@Override
		public void parseFrom(byte[] inData) {
			if (inData == null || inData.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(inData);
			LogUtils.d("response", getClass().getName() + ".JsonData="
					+ jsonData);
			try {
				JSONObject obj = new JSONObject(jsonData);
				if (obj.has("success") && obj.getBoolean("success")) {
					// Resources are read only once per process; for example, paddings of 12 and 12
					// pixels give divide 24 for every later parse.
					if (divide == null) {
						int marginWidth_left = mContext
								.getResources()
								.getDimensionPixelOffset(
										R.dimen.product_item_pading_left);
						int marginWidth_right = mContext
								.getResources()
								.getDimensionPixelOffset(
										R.dimen.product_item_pading_right);

						divide = marginWidth_left + marginWidth_right;
					}
					// The same suffix is appended to every thumbnail URL below.
					String imageSizeParams = BitmapUtil
							.getRecommentProductImageSizeParams(mContext,
									divide);
					if (obj.has("result") && !obj.isNull("result")) {
						JSONArray jsArray = obj.getJSONArray("result");
						if (jsArray.length() != 0) {
							for (int i = 0; i < jsArray.length(); i++) {
								ProductEntity data = new ProductEntity();
								JSONObject listObj = jsArray.getJSONObject(i);
								// Required fields use get calls, so a missing one throws and fails
								// the whole parse, while products added before it stay in the
								// list.
								data.setProductId(listObj.getInt("productId"));
								data.setName(listObj.getString("name"));
								// isNull is also true for an absent key, so each guarded optional
								// field is simply skipped when missing.
								if (!listObj.isNull("lowestPrice"))
									data.setAoPrice(listObj
											.getString("lowestPrice"));
								if (!listObj.isNull("marketPrice"))
									data.setMarketPrice(listObj
											.getString("marketPrice"));
								data.setScore(listObj.getDouble("score"));
								data.setSymbol(listObj.getString("symbol"));
								data.setPromotionIcon(listObj
										.getString("promotionIcon"));
								// optString gives an empty string when bottomIcon is absent, so
								// this field never throws.
								data.setBottomIcon(listObj
										.optString("bottomIcon"));
								data.setBuyerCount(listObj.getInt("buyerCount"));
								data.setThumbnail(listObj
										.getString("thumbnail")
										+ imageSizeParams);
								data.setProductType(listObj
										.getInt("productType"));
								// Unlike the other optional fields, a missing promotionType is
								// stored explicitly as 0.
								if (!listObj.isNull("promotionType"))
									data.setPromotionType(listObj
											.getInt("promotionType"));
								else
									data.setPromotionType(0);
								if (!listObj.isNull("promotionPrice"))
									data.setPromotionPrice(listObj
											.getString("promotionPrice"));
								if (!listObj.isNull("promotionPriceIcon"))
									data.setPromotionPriceIcon(listObj
											.getString("promotionPriceIcon"));
								if (!listObj.isNull("inventory"))
									data.setInventory(listObj
											.getInt("inventory"));
								if (!listObj.isNull("enableInventory"))
									data.setEnableInventory(listObj
											.getInt("enableInventory"));
								// Products are appended and the list is never cleared, so reusing
								// one response for another parse accumulates entries.
								mProducts.add(data);
							}
						}

					}
					success = true;
				} else {
					success = false;
					if (obj.has("success") && !obj.getBoolean("success")) {
						JSONObject jsMsg = obj.getJSONObject("result");
						errorMsg = jsMsg.getString("errorMsg");
						errorCode = jsMsg.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}
	}
}
