/*
 * Fetches the available coupon configuration types. The request is a fixed path on the session
 * host and has no body. The response expects success plus a result object whose types array holds
 * one JSON object per entry. JsonUtils maps each entry to a CouponConfigDataEntity. After
 * parseFrom, success tells the caller whether to read getCoupons or errorMsg and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.util.Log;

import com.ixnorix.android.phone.provider.entity.CouponConfigDataEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponConfigTypeRequest implements IxnorixRequest{

	
	public CouponConfigTypeRequest(Context context) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {
		String url = "user/coupon/config";
		Log.d("getItripRequestHost", IxnorixSession.getItripRequestHost() + url);
		return IxnorixSession.getItripRequestHost()+ url;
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

	public static final class CouponConfigTypeResponse extends IxnorixResponse{
		
		/**
		 * getCoupons returns this reference itself, so callers see later appends and can modify
		 * the list directly.
		 */
		private ArrayList<CouponConfigDataEntity> mCounponsType = new ArrayList<CouponConfigDataEntity>();
		
		public CouponConfigTypeResponse(Context context) {
			super(context);
		}
		
		public ArrayList<CouponConfigDataEntity> getCoupons(){
			return mCounponsType;
		}
		
		/**
		 * Swaps in the caller's list, and any later parseFrom appends into it.
		 */
		public void setProducts(ArrayList<CouponConfigDataEntity> couponList){
			this.mCounponsType = couponList;
		}
		
		@Override
		public void parseFrom(byte[] data) {
			// A null or empty body is a failure with no error details.
			if (data != null && data.length != 0) {
				String jsonData = new String(data);
				LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
				
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					
					if(jsonObject.has("success") && jsonObject.getBoolean("success")){
						// get the node 'result', it's a json object
						if(jsonObject.has("result") && !jsonObject.isNull("result")){
							// Here result has to be an object; if it is an array or another type,
							// getJSONObject throws and the handler marks failure.
							JSONObject jsonO = jsonObject.getJSONObject("result");
							// If types is missing or null, the reply still counts as success and
							// the list stays empty.
							if(jsonO.has("types")&&!jsonO.isNull("types"))
							{
								JSONArray jsArray = jsonO.getJSONArray("types"); 
								if (jsArray.length() != 0) {
									for (int i = 0; i < jsArray.length(); i++) {
										// Each element is turned back into JSON text so
										// JsonUtils can bind it to CouponConfigDataEntity.
										// Items are appended, so repeated parses accumulate.
										String couponStr = jsArray.get(i).toString();
										CouponConfigDataEntity coupon = JsonUtils.deserialize(couponStr, CouponConfigDataEntity.class);
										mCounponsType.add(coupon);
									}
								}
							}
							
						}
						
						this.success = true;
					}else{
						this.success = false;
						// This re-check means a reply with no success key gets success false, but
						// errorMsg and errorCode are left untouched.
						if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
							JSONObject error = jsonObject.getJSONObject("result");
							this.errorMsg = error.getString("errorMsg");	
							this.errorCode = error.getInt("code");
						}
					}
				} catch(JSONException e){
					e.printStackTrace();
					// Any malformed field, in the success branch or the error branch, ends up
					// here. Entries added before the failure remain in the list.
					this.success = false;
				}
			}else{
				this.success = false;
			}
		}
		
		
	}
	
}
