/*
 * Redeems a coupon code by posting it to the server and reads back whether the coupon was added.
 * The code from setData travels as the single form pair named code. The response reports the
 * result boolean through success, or the server's errorMsg and code on failure.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CounponAddRequest implements IxnorixRequest {
	private String mCode;
	
	public void setData(String code){
		this.mCode = code;
	}
	
	public CounponAddRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		String apiPath = "coupon/add";
		String url = IxnorixSession.getItripRequestHost() + apiPath;
		return url;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> post = new ArrayList<NameValuePair>();
        post.add(new BasicNameValuePair("code",mCode));
		return post;
	}

	@Override
	public int getHttpMode() {
		// Returns mode 2, as does the review submit request, which also sends form pairs.
		return 2;
	}
	
	@Override
	public String getPriority() {
		return "high";
	}

	public static final class CouponAddResponse extends IxnorixResponse {

		public CouponAddResponse(Context inContext) {
			super(inContext);
		}

		@Override
		public void parseFrom(byte[] inData) {
			if (inData == null||inData.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(inData);
			LogUtils.d("response", getClass().getName() + ".JsonData="
					+ jsonData);
			try {
				JSONObject obj = new JSONObject(jsonData);
				if (obj.has("success")&&obj.getBoolean("success")) {
						// success becomes the result boolean, so a true envelope with result false
						// still fails, and a non-boolean result throws and fails below.
						success=obj.getBoolean("result");
				}else {
					success=false;
					if (obj.has("success")&& !obj.getBoolean("success")) {
						JSONObject jsMsg = obj.getJSONObject("result");
						errorMsg = jsMsg.getString("errorMsg");
						errorCode = jsMsg.getInt("code");
					}
				}
			} catch (JSONException e) {
				success = false;
			}
		}

	}
}
