/*
 * Builds a paged POST request for recommended products and parses the reply into product entities
 * and a label. A caller sets the page, the limit and a JSON parameter string through setData
 * before getPostNameValuePair is read, because those fields become the "page", "limit" and
 * "jsonParams" form pairs. The nested response reads the server's "success"/"result" envelope. It
 * ends with either a success flag plus a label and product list, or a failure flag plus an error
 * message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelLogRecommentRequest implements IxnorixRequest {
	/**
	 * Stays 0 if setData is never called, and is sent as decimal text, e.g. page 2 becomes "2".
	 */
	private int page;
	private int limit;
	/**
	 * Passed through unchanged as the "jsonParams" value; null if setData was not called.
	 */
	private String params;
	
	public TravelLogRecommentRequest(Context context) {
	}
	public void setData(int page, int limit,String params) {
		this.page = page;
		this.limit = limit;
		this.params=params;
	}

	@Override
	public String getUrl() {
		// The relative path is joined to the host by plain concatenation, with no separator added.
		String api = "journey/recommend";
		return IxnorixSession.getItripRequestHost() + api;
	}

	@Override
	public String getPost() {
		return null;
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
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> post = new ArrayList<NameValuePair>();
		post.add(new BasicNameValuePair("page", page + ""));
		post.add(new BasicNameValuePair("limit", limit + ""));
		post.add(new BasicNameValuePair("jsonParams", params));
		return post;
	}

	public static final class TravelLogRecommentResponse extends IxnorixResponse {
		/**
		 * Created empty in the constructor and only appended to by parseFrom, so parsing twice on
		 * one instance adds to the earlier products instead of replacing them.
		 */
		private ArrayList<ProductEntity> mProducts;
		private String lable;

		public TravelLogRecommentResponse(Context context) {
		  super(context);
		  mProducts = new ArrayList<ProductEntity>();
		}
		
		public ArrayList<ProductEntity> getmProducts() {
			return mProducts;
		}

		public void setmProducts(ArrayList<ProductEntity> mProducts) {
			this.mProducts = mProducts;
		}

		@Override
		public void parseFrom(byte[] bytes) {
		  // An empty or missing body counts as failure, with no error message or code set.
		  if ((bytes == null) || (bytes.length == 0)) {
		    success = false;
		    return;
		  }
		  // Decoded with the platform default charset.
		  String jsonResult = new String(bytes);
	      LogUtils.d("response", getClass().getName()+".JsonData="+jsonResult);
		  try {
		    JSONObject jsonObject = new JSONObject(jsonResult);
		    // Only a "success" key holding true takes this branch; a missing key or false falls to
		    // the else branch.
		    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
		    	// The size suffix is computed once and appended to every product thumbnail below.
		    	String imageParams = BitmapUtil.getRecommentProductImageSizeParams(mContext, 0);
		    	if(jsonObject.has("result")&&!jsonObject.isNull("result")){
		    		JSONObject result = jsonObject.getJSONObject("result");
		    		// getString throws when the result has no "label", which lands in the catch
		    		// and marks the whole response failed.
		    		setLable(result.getString("label"));
				    if(result.has("productList")&&!result.isNull("productList")){
				    	JSONArray jsArray = result.getJSONArray("productList");
					    if(jsArray.length()!=0){
							for(int i=0;i<jsArray.length();i++){
								ProductEntity product = new ProductEntity();
								JSONObject obj = jsArray.getJSONObject(i);
								product.setProductId( obj.getInt("productId"));
								product.setName(obj.getString("name"));
								// isNull is also true for an absent key, so a missing or null
								// price leaves the entity's value unset.
								if(!obj.isNull("lowestPrice"))product.setAoPrice(obj.getString("lowestPrice"));
								if(!obj.isNull("marketPrice"))product.setMarketPrice(obj.getString("marketPrice"));
								// score, symbol, promotionIcon, buyerCount and thumbnail are
								// required; a missing one throws, and products added before it
								// stay in the list while success becomes false.
								product.setScore( obj.getDouble("score"));
								product.setSymbol(obj.getString("symbol"));
								product.setPromotionIcon(obj.getString("promotionIcon"));
								// optString yields an empty string instead of throwing when
								// bottomIcon is absent.
								product.setBottomIcon(obj.optString("bottomIcon"));
								product.setBuyerCount( obj.getInt("buyerCount"));
								product.setThumbnail(obj.getString("thumbnail")+imageParams);
								// An absent or null promotionType is stored as 0.
								if(!obj.isNull("promotionType")){
									product.setPromotionType(obj.getInt("promotionType"));
								}else{
									product.setPromotionType(0);
								}
							
								if(!obj.isNull("promotionPrice")){
									product.setPromotionPrice(obj.getString("promotionPrice"));
								}
								if(!obj.isNull("promotionPriceIcon")){
									product.setPromotionPriceIcon(obj.getString("promotionPriceIcon"));
								}
								if(!obj.isNull("inventory")){
									product.setInventory(obj.getInt("inventory"));
								}
								if(!obj.isNull("enableInventory")){
									product.setEnableInventory(obj.getInt("enableInventory"));
								}
								mProducts.add(product);
							}
						}
			    	}
		    	}
			    // This is set even when result or productList is absent or empty, so success with
			    // an empty list is a valid outcome.
			    success = true;
		    }else {
		      success = false;
		      // Only an explicit false reads the error, and then "result" must be an object with
		      // "errorMsg" and "code"; otherwise the JSONException path sets failure.
		      if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
		    	  JSONObject jsonResultObj=jsonObject.getJSONObject("result");
				  errorMsg=jsonResultObj.getString("errorMsg");
				  errorCode=jsonResultObj.getInt("code");
		      }
		    }
		  } catch (JSONException e) {
		    e.printStackTrace();
		    success = false;
		  }
		}

		public String getLable() {
			return lable;
		}

		public void setLable(String lable) {
			this.lable = lable;
		}
	}
}
