/*
 * Fetches the number of items in the shopping cart from a fixed endpoint with no parameters. The
 * nested response stores the count in the public gwcCount field. A true "success" means "result"
 * is an object holding "shoppingCartItemCount"; a false one carries an error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GwcCountRequest implements IxnorixRequest {

	@Override
	public String getUrl() {
		String url = IxnorixSession.getItripRequestHost()+"productList/getCartItemCount";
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
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}
	
	public static final class GwctResponse extends IxnorixResponse{
		/**
		 * Stays 0 until a successful parse, so a failed call reads as an empty cart unless success
		 * is checked.
		 */
		public int gwcCount = 0;
		public GwctResponse(Context context) {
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
					// The inner catch turns a "result" that is not an object, or that lacks the
					// count, into a failure without reaching the outer handler, and gwcCount keeps
					// its prior value.
					try {
						JSONObject result=jsonObject.getJSONObject("result");
						gwcCount = result.getInt("shoppingCartItemCount");
						success = true;	
					} catch (Exception e) {
						e.printStackTrace();
						success = false;
					}
									
				}else{
					success = false;
					if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
						JSONObject jsone=jsonObject.getJSONObject("result");
						errorMsg=jsone.getString("errorMsg");
						errorCode=jsone.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
			
		}
		
	}

}
