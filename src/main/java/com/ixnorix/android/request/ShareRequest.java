/*
 * Fetches the app's sharing content and copies its fields into a ShareGetMoneyEntity. The request
 * has no parameters. The response creates the entity up front, and parseFrom fills it only when
 * the reply's success flag is true.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ShareGetMoneyEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequest implements HttpRequest {

	public ShareRequest(Context context) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {
		final String QUERY_PATH = "app/share";
		// No query string here, so the executor appends "?channel=".
		return ItripClient.getItripRequestHost() + QUERY_PATH;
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
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class ShareResponse extends BaseResponse {

		/**
		 * Created in the constructor, so getShareEntity never returns null, even after a failed
		 * parse.
		 */
		private ShareGetMoneyEntity shareEntity;

		public ShareResponse(Context context) {
			super(context);
			shareEntity = new ShareGetMoneyEntity();
		}

		public ShareGetMoneyEntity getShareEntity() {
			return shareEntity;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String JsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + JsonData);
				try {
					JSONObject result = new JSONObject(JsonData);
					if (result.has("success") && result.getBoolean("success")) {
						// On success the result object is required, and all nine string keys must
						// be present. A missing key throws and marks failure, but fields read
						// before it stay set; for example, a missing smsDesc leaves title through
						// shareMsg filled.
						JSONObject resultData = result.getJSONObject("result");
						shareEntity.setTitle(resultData.getString("title"));
						shareEntity.setUrl(resultData.getString("url"));
						shareEntity.setWeiboDesc(resultData.getString("weiboDesc"));
						shareEntity.setWeixinDesc(resultData.getString("weixinDesc"));
						shareEntity.setShareImage(resultData.getString("shareImage"));
						shareEntity.setShareMsg(resultData.getString("shareMsg"));
						shareEntity.setSmsDesc(resultData.getString("smsDesc"));
						shareEntity.setShareCode(resultData.getString("shareCode"));
						shareEntity.setShareHighlight(resultData.getString("shareHighlight"));
						// Reached only after all nine fields were read.
						success = true;
					} else {
						success = false;
						// Error fields are read only when success is present and false.
						if (result.has("success") && !result.getBoolean("success")) {
							JSONObject resultData = result.getJSONObject("result");
							this.errorMessage = resultData.getString("errorMsg");
							this.errorCode = resultData.getInt("code");

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
				}
			} else {
				success = false;
			}
		}

	}
}
