/*
 * Asks the server whether a product is already a favorite and exposes the answer through
 * isCollected. Call setData before getUrl so the id is not 0. The nested response separates two
 * things: success says whether the call worked, and collected holds the server's yes/no answer.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteValidateRequest implements IxnorixRequest {
	private int mProductId;
	
	public FavoriteValidateRequest(Context context){
	}
	/**
	 * 验证收藏
	 * @param productId 产品Id
	 */
	public void setData(int productId){
		mProductId = productId;
	}
	@Override
	public String getUrl() {
		String api = "favorites/validate?productId=" + mProductId;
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
	
	public static final class FavoriteValidateResponse extends IxnorixResponse{
		/**
		 * Stays false unless a successful parse or setCollected changes it, so check success
		 * before trusting a false value.
		 */
		private boolean collected;
		

		public boolean isCollected() {
			return collected;
		}

		public void setCollected(boolean collected) {
			this.collected = collected;
		}
		public FavoriteValidateResponse(Context context){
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
					collected = jsonObject.getBoolean("result");	
					// Unlike add and remove, success marks only that the call worked, while the
					// boolean "result" goes to collected.
					success = true;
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
