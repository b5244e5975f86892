/*
 * Builds the GET address for a paged product keyword search and turns the JSON reply into a list
 * of ProductEntity objects. setData must run before getUrl, which reads the stored keyword, page
 * and limit. The nested response's parseFrom then fills mProducts and sets the inherited success,
 * errorMsg and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索输入框RequestBody
 * 
 */
public class SearchListRequest implements IxnorixRequest {

	private String mKeyWord;
	private int mPage;
	private int mLimit;

	public SearchListRequest(Context mContext) {

	}

	public void setData(String keyWord, int page, int limit) {
		// URLEncoder turns a space into '+', so setData("sea view", 2, 20) makes getUrl return the
		// host followed by product/search?searchKey=sea+view&page=2&limit=20. Without setData the
		// query reads searchKey=null&page=0&limit=0.
		mKeyWord = URLEncoder.encode(keyWord);
		mPage = page;
		mLimit = limit;
	}

	@Override
	public String getUrl() {
		String url = "product/search" + "?searchKey=" + mKeyWord + "&page="
				+ mPage + "&limit=" + mLimit;
		return IxnorixSession.getItripRequestHost() + url;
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

	/**
	 * 搜索结果Result
	 */
	public static final class SearchListResponse extends IxnorixResponse {

		public SearchListResponse(Context context) {
			super(context);
		}

		private ArrayList<ProductEntity> mProducts = new ArrayList<ProductEntity>();

		public ArrayList<ProductEntity> getmProducts() {
			return mProducts;
		}

		public void setmProducts(ArrayList<ProductEntity> mProducts) {
			this.mProducts = mProducts;
		}

		@Override
		public void parseFrom(byte[] responseData) {
			ProductEntity mProduct = null;
			if((responseData != null && responseData.length != 0)) {
				String json = new String(responseData);
				LogUtils.d("response", getClass().getName() + ".JsonData="
						+ json);
				try {

					JSONObject root = new JSONObject(json);
					if (root.has("success") && root.getBoolean("success")) {							
						// Computed once; this suffix is appended to every thumbnail URL below.
						String image_size = BitmapUtil.getRecommentProductImageSizeParams(mContext, 0);
						if(root.has("result") && !root.isNull("result")){
							JSONArray resultObj = root.getJSONArray("result");
							if(resultObj.length() != 0){
								// Items are appended to mProducts, which is not cleared first.
								// Keys read with get* are required: one missing key throws
								// JSONException, which ends the loop with earlier items kept and
								// leaves success false.
								for(int i = 0;i<resultObj.length();i++){
									mProduct = new ProductEntity();
									JSONObject dataObjItem = resultObj.getJSONObject(i);
									mProduct.setProductId(dataObjItem.getInt("productId"));
									mProduct.setName(dataObjItem.getString("name"));
									// isNull is true both for an absent key and for a JSON null,
									// so the optional fields keep the entity defaults in either
									// case.
									if (!dataObjItem.isNull("lowestPrice")) {
										mProduct.setAoPrice(dataObjItem.getString("lowestPrice"));
									}
									if (!dataObjItem.isNull("marketPrice")) {
										mProduct.setMarketPrice(dataObjItem.getString("marketPrice"));
									}
									mProduct.setScore(dataObjItem.getDouble("score"));
									mProduct.setSymbol(dataObjItem.getString("symbol"));
									mProduct.setPromotionIcon(dataObjItem.getString("promotionIcon"));
									mProduct.setBottomIcon(dataObjItem.optString("bottomIcon"));
									mProduct.setBuyerCount(dataObjItem.getInt("buyerCount"));		
									mProduct.setThumbnail(dataObjItem.getString("thumbnail") + image_size);
									if (!dataObjItem.isNull("promotionType")) {
										mProduct.setPromotionType(dataObjItem.getInt("promotionType"));
									}else {
										//没有promotionType时赋值为0
										mProduct.setPromotionType(0);
									}
									if (!dataObjItem.isNull("promotionPrice")) {
										mProduct.setPromotionPrice(dataObjItem.getString("promotionPrice"));
									}
									if (!dataObjItem.isNull("promotionPriceIcon")) {
										mProduct.setPromotionPriceIcon(dataObjItem.getString("promotionPriceIcon"));
									}
									if (!dataObjItem.isNull("inventory")) {
										mProduct.setInventory(dataObjItem.getInt("inventory"));
									}
									if (!dataObjItem.isNull("enableInventory")) {
										mProduct.setEnableInventory(dataObjItem.getInt("enableInventory"));
									}
									mProducts.add(mProduct);
								}
							}
						}
						// A null result or an empty array still counts as success, with an empty
						// list.
						success = true;
					} else {
						success = false;
						// Error fields are read only when success is explicitly false; a missing
						// result object then throws into the catch.
						if(root.has("success") && !root.getBoolean("success")){
							JSONObject resultObj = root.getJSONObject("result");
							errorMsg = resultObj.getString("errorMsg");
							errorCode = resultObj.getInt("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
				}
			}else{
				success = false;
			}

		}

	}
	
}
