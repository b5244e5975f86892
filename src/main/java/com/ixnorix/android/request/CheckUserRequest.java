/*
 * Asks the server whether an account exists for a phone number and parses the answer into a
 * CheckUserEntity. setData must run before getUrl, since the number is appended to the path as is.
 * The nested response reads the common envelope of a success flag plus a result that holds either
 * the payload or an error object.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CheckUserEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserRequest implements IxnorixRequest {
	private String phoneNum;

	public void setData(String phoneNumber) {
		this.phoneNum = phoneNumber;
	}

	public CheckUserRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		String apiPath = "login/nopwd?phoneNum="+phoneNum;
		String url = IxnorixSession.getItripRequestHost()+ apiPath;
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

	public static final class CheckUserResponse extends IxnorixResponse {

		private CheckUserEntity checkResult;
		
		public CheckUserEntity getCheckResult() {
			return checkResult;
		}

		public void setCheckResult(CheckUserEntity checkResult) {
			this.checkResult = checkResult;
		}

		public CheckUserResponse(Context inContext) {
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
						// A successful reply may carry no result or a JSON null one; checkResult
						// then stays null while success is still set to true.
						if (obj.has("result")&&!obj.isNull("result")) {
							String result = obj.getString("result");
							checkResult = JsonUtils.deserialize(result, CheckUserEntity.class);
						}
						success=true;
				}else {
					success=false;
					// Error details are read only when the flag is present and false, so a reply
					// lacking the flag just fails. If result lacks errorMsg or code, the
					// JSONException below still marks the call failed.
					if (obj.has("success")&& !obj.getBoolean("success")) {
						JSONObject jsMsg = obj.getJSONObject("result");
						errorMsg = jsMsg.getString("errorMsg");
						errorCode = jsMsg.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}

	}
}
