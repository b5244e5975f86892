/*
 * Sends the device's push client id to the server and reads back a boolean outcome. setData must
 * be called before getPostNameValuePair. A null or empty id yields an empty form list, not an
 * empty pair. The response's success comes from the boolean "result", not from "success" alone.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateClientPushIdRequest implements IxnorixRequest {
	private String mClientPushId;

	public UpdateClientPushIdRequest(Context context) {
	}

	public void setData(String clientPushId) {
		mClientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		String api = "push/uploadClientPushId";
		return IxnorixSession.getItripRequestHost() + api;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> post = new ArrayList<NameValuePair>();
		// TextUtils.isEmpty is true for both null and "", so neither is sent.
		if(!TextUtils.isEmpty(mClientPushId)){
			post.add(new BasicNameValuePair("clientPushId", mClientPushId));
		}
		return post;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class UpdateClientPushIdResponse extends IxnorixResponse {
	    	public UpdateClientPushIdResponse(Context context) {
			super(context);
			// Assigns the inherited mContext again after the super constructor.
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] bytes) {
			if ((bytes == null) || (bytes.length == 0)) {
				success = false;
				return;
			}
			String jsonResult = new String(bytes);
			LogUtils.d("response", getClass().getName()+".JsonData="+jsonResult);
			try {
				JSONObject jsonObject = new JSONObject(jsonResult);
				if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
					// A reply with success true but result false still ends as failure; a missing
					// or non-boolean result throws and lands in the catch.
					success = jsonObject.getBoolean("result");
				}else {
					success = false;
					if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
						JSONObject jsringResult=jsonObject.getJSONObject("result");
						errorMsg=jsringResult.getString("errorMsg");
						errorCode=jsringResult.getInt("code");
					}
				}
			} catch (JSONException e) {
				// Parse errors become failure without printing a stack trace.
				success = false;
			}
		}
	}
}
