/*
 * Requests one page of coupons and optionally filters them by state and by coupon type id. setData
 * stores the paging and filter values in fields. getUrl reads those fields every time it is called
 * and builds the query string from them, so setData has to come before the URL is taken. The
 * response expects a result array and turns each element into a CouponTypeTowEntity through
 * JsonUtils. Those entries are appended to a list that getCouponTows exposes.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CouponTypeTowEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListTowRequest implements IxnorixRequest{
	/**
	 * All four fields stay 0 until setData runs, and getUrl still uses them as they are.
	 */
	private int mPage;
	private int mLimit;
	private int type;
	private int couponTypeId;
	
	public CouponListTowRequest(Context context) {
	}

	public void setData(int page, int limit, int type,int couponTypeId){
		this.mPage = page; 
		this.mLimit=limit;
		this.type = type;
		this.couponTypeId =couponTypeId;
	}
	
	/**
	 * Leaves couponTypeId unchanged: 0 on a fresh request, or the value from an earlier
	 * four-argument call.
	 */
	public void setData(int page, int limit, int type){
		this.mPage = page; 
		this.mLimit=limit;
		this.type = type;
	}

	@Override
	public String getUrl() {
		// Example: setData(1, 20, 2, 5) produces
		// "coupon/list/v3?page=1&limit=20&couponTypeId=5&type=AVAILABLE".
		String url = "coupon/list/v3?page=" + mPage + "&limit=" + mLimit;
		// couponTypeId is always appended, even when it is 0.
		url= url+"&couponTypeId="+this.couponTypeId;
		// type: 3 expired, 1 used, 2 available
		if(type == 3){
			url = url + "&type=" + "EXPIRED";
		}else if (type == 1){
			url = url + "&type=" + "USED";
		} else if(type == 2){
			url = url + "&type=" + "AVAILABLE";
		}
		// Logs only the relative path, before the host is added.
		LogUtils.d("coupon", url);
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
	
	public static final class CouponListTowResponse extends IxnorixResponse{
		/**
		 * parseFrom only appends to this list, so reusing one response instance mixes the pages
		 * together.
		 */
		private ArrayList<CouponTypeTowEntity> mCounponTows = new ArrayList<CouponTypeTowEntity>();
		private int couponTypeId;
		public CouponListTowResponse(Context context) {
			super(context);
		}
		
		public CouponListTowResponse(Context context , int couponTypeId){
			
			super(context);
			this.couponTypeId =couponTypeId;
		}

		/**
		 * Returns the live list rather than a copy.
		 */
		public ArrayList<CouponTypeTowEntity> getCouponTows(){
			
			return mCounponTows;
		}
		@Override
		public void parseFrom(byte[] data) {
			// A null or empty body fails with no error code or message.
			if (data != null && data.length != 0) {
				String jsonData = new String(data);
				LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
				
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					
					if(jsonObject.has("success") && jsonObject.getBoolean("success")){
						if(jsonObject.has("result")&&!jsonObject.isNull("result"))
						{
							// Unlike the coupon config reply, result here is read as an array; an
							// object throws and is caught as failure.
							JSONArray jsArray = jsonObject.getJSONArray("result");
							if(jsArray.length() != 0){
								for(int i = 0; i < jsArray.length(); i++){
									String couponStr = jsArray.get(i).toString();
									CouponTypeTowEntity couponTow = JsonUtils.deserialize(couponStr, CouponTypeTowEntity.class);
									mCounponTows.add(couponTow);
								}
							}
						}
						
						// Success is set even when result is missing, null or empty.
						this.success = true;
					}else{
						this.success = false;
						// The error details are only read when success is explicitly false, and
						// they come from a result object.
						if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
							JSONObject error = jsonObject.getJSONObject("result");
							this.errorMsg = error.getString("errorMsg");	
							this.errorCode = error.getInt("code");
						}
					}
				} catch(JSONException e){
					e.printStackTrace();
					this.success = false;
				}
			}else{
				this.success = false;
			}
		}
		
		
	}
	
}
