/*
 * Adds a product to favorites through a URL that carries the product id, and reads the server's
 * answer into the inherited success flag. Call setData before getUrl, or the id is the int default
 * 0. The nested response treats a true "success" as carrying a boolean "result", and a false one
 * as carrying an error object with "errorMsg" and "code".
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAddRequest implements IxnorixRequest {
	private int mProductId;
	
	public FavoriteAddRequest(Context context){
	}
	/**
	 * 添加收藏
	 * @param productId 产品Id
	 */
	public void setData(int productId){
		mProductId = productId;
	}
	
	@Override
	public String getUrl() {
		String api = "favorites/add?productId=" + mProductId;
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
	
	
	public static final class FavoriteAddResponse extends IxnorixResponse{
		
		public FavoriteAddResponse(Context context){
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
					// Success is the server's own boolean result, so a reply with success true and
					// result false still counts as a failure.
					success = jsonObject.getBoolean("result");					
				}else{
					success = false;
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
