/*
 * Fetches the user center's profile data, passing the last message read time as the "msgPullTime"
 * query parameter. The request sends no body or form pairs, and the time is built into the URL by
 * getUrl, so setData must be called first. On success, the response maps the "result" JSON onto a
 * UserCenterBaseInfoEntity. That entity stays null until a parse succeeds.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserCenterBaseInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterBaseInfoRequest implements IxnorixRequest {
	private String lastMsgReadTime;

	public UserCenterBaseInfoRequest(Context context) {
	}

	public void setData(String lastMsgReadTime) {
		this.lastMsgReadTime = lastMsgReadTime;
	}

	@Override
	public String getUrl() {
		// String concatenation turns a null time into the text "null"; any other value follows
		// "msgPullTime=" exactly as given.
		String api = "profile?msgPullTime="+lastMsgReadTime;
		return IxnorixSession.getItripRequestHost() + api;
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

	public static final class UserCenterBaseInfoResponse extends IxnorixResponse {
		/**
		 * Null until parseFrom succeeds; failure paths leave it unchanged.
		 */
		private UserCenterBaseInfoEntity userCenterBaseInfoEntity;
		public UserCenterBaseInfoResponse(Context context) {
		  super(context);
		  mContext=context;
		}
		public UserCenterBaseInfoEntity getUserCenterBaseInfoEntity() {
			return userCenterBaseInfoEntity;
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
		    	// The result value is taken as JSON text and mapped to the entity by
		    	// JsonUtils, not read field by field.
		    	String userInfo = jsonObject.getString("result");
		    	userCenterBaseInfoEntity=JsonUtils.deserialize(userInfo, UserCenterBaseInfoEntity.class);
			    success = true;
		    }else {
		      success = false;
		      // An explicit false reads errorMsg and code from the "result" object; a missing
		      // "success" key only leaves success false.
		      if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
		    	  JSONObject jsringResult=jsonObject.getJSONObject("result");
				  errorMsg=jsringResult.getString("errorMsg");
				  errorCode=jsringResult.getInt("code");
		      }
		    }
		  } catch (JSONException e) {
		    // Covers a malformed body, a missing "result" and a failure reply without the expected
		    // error fields.
		    success = false;
		  }
		}
	}
}
