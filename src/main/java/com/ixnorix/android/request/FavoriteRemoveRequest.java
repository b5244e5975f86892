/*
 * Removes a product from favorites through a URL that carries the product id, and stores the
 * server's answer in the inherited success flag. Call setData before getUrl, or the id is 0. The
 * response follows the same envelope as the add request: a true "success" means a boolean
 * "result", and a false one means an error object.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRemoveRequest implements IxnorixRequest{
	private int mProductId;
	
	public FavoriteRemoveRequest(Context context){
	}
	/**
	 * 删除收藏
	 * @param productId 产品Id
	 */
	public void setData(int productId){
		mProductId = productId;
	}
	@Override
	public String getUrl() {
		String api = "favorites/remove?productId=" + mProductId;
		String url = IxnorixSession.getItripRequestHost() + api;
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
	
	public static final class FavoriteRemoveResponse extends IxnorixResponse{
		
		public FavoriteRemoveResponse(Context context){
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (null == data || data.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(data);
			LogUtils.d("response", this.getClass().getName()+".JsonData="+jsonData);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonData);
				if(jsonObject.has("success") && jsonObject.getBoolean("success")){
					// The boolean "result" becomes success, so a removal the server reports as
					// false is a failure.
					success = jsonObject.getBoolean("result");					
				}else{
					success = false;
					// This runs only when "success" is present and false; with no "success" key,
					// errorMsg and errorCode keep their prior values.
					if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
						JSONObject jsone=jsonObject.getJSONObject("result");
						errorMsg=jsone.getString("errorMsg");
						errorCode=jsone.getInt("code");
					}
				}
			} catch (JSONException e) {
				success = false;
			}
		
			
		}
		
	}
}
