/*
 * Builds the query URL for one page of coupons and parses the JSON reply into coupon entities.
 * Callers set page, limit, type and coupon type id through setData before getUrl reads them. The
 * request carries no body, since getPost and getPostNameValuePair both return null. The nested
 * response fills its coupon list and the success and error fields inherited from BaseResponse.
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

public class CouponListRequest2 implements HttpRequest {
	private int page,limit,type,couponTypeId;

	public CouponListRequest2(Context context) {
	}

	public void setData(int page, int limit, int type,int couponTypeId) {
		this.page = page;
		this.limit = limit;
		this.type = type;
		this.couponTypeId=couponTypeId;
	}

	/**
	 * This overload leaves couponTypeId at whatever it held before, 0 if never set, and getUrl
	 * still appends it.
	 */
	public void setData(int page, int limit, int type) {
		this.page = page;
		this.limit = limit;
		this.type = type;
	}
	@Override
	public String getUrl() {
		 String url = "coupon/list/v3" +
			    "?page=" + this.page + "&limit=" + this.limit;

			    url = url + "&couponTypeId=" + this.couponTypeId;
			    // Type 3 maps to EXPIRED, 1 to USED and 2 to AVAILABLE, and any other value adds
			    // no type parameter. Example: page 1, limit 10, couponTypeId 0 and type 2 give
			    // "coupon/list/v3?page=1&limit=10&couponTypeId=0&type=AVAILABLE" after the host.
			    if (this.type == 3) {
			      url = url + "&type=EXPIRED";
			    }
			    else if (this.type == 1) {
			      url = url + "&type=USED";
			    }
			    else if (this.type == 2) {
			      url = url + "&type=AVAILABLE";
			    }

			    LogUtils.debug("coupon", url);
			    return ItripClient.getItripRequestHost() + url;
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

	public static final class CouponListResponse2 extends BaseResponse {
		/**
		 * The list is created once per response and never cleared, so a second parseFrom call on
		 * the same object appends to the first result.
		 */
		private ArrayList<CouponTypeTowEntity> coupons = new ArrayList();
		private int extra;

		public CouponListResponse2(Context context, int extra) {
			super(context);
			this.extra = extra;
		}

		public CouponListResponse2(Context context) {
			super(context);
		}

		public ArrayList<CouponTypeTowEntity> getCouponTows() {
			return this.coupons;
		}

		public void parseFrom(byte[] b) {
			if ((b == null) || (b.length == 0))
				this.success = false;
			else {
				String str = new String(b);
				LogUtils.debug("response", getClass().getName() + ".JsonData=" + str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					// A true success flag with a missing, null or empty result still counts as
					// success, with an empty coupon list.
					if ((jsonObject.has("success")) && (jsonObject.getBoolean("success"))) {
						if ((jsonObject.has("result")) && (!jsonObject.isNull("result"))) {
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									// Each element is turned back into JSON text and handed to
									// JsonUtils.deserialize one at a time.
									CouponTypeTowEntity e2 = JsonUtils.deserialize(jsonArray.get(i).toString(), CouponTypeTowEntity.class);
									coupons.add(e2);
								}
							}
						}
						this.success = true;
					} else {
						this.success = false;
						// On failure the error text and code are read from a nested result object.
						// If that object or its keys are missing, the JSONException is caught
						// below and success stays false.
						if ((jsonObject.has("success")) && (!jsonObject.getBoolean("success"))) {
							JSONObject result = jsonObject.getJSONObject("result");
							this.errorMessage = result.getString("errorMsg");
							this.errorCode = result.getInt("code");
						}
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					this.success = false;
				}
			}
		}
	}
}
