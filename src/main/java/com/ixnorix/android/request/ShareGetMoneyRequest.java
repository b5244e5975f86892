/*
 * Fetches the share content from the fixed app/share path and copies it into one
 * ShareGetMoneyEntity. setData does nothing, and the request has no parameters or body. The nested
 * response's parseFrom reads the result object and sets the inherited success and error fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ShareGetMoneyEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ShareGetMoneyRequest 获取分享数据
 * 
 */
public class ShareGetMoneyRequest implements IxnorixRequest {

	public ShareGetMoneyRequest(Context mContext) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {
		String url = "app/share";
		return IxnorixSession.getItripRequestHost() + url;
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

	/**
	 * AppShareGetMoneyResponse 获取分享数据response
	 */
	public static final class AppShareGetMoneyResponse extends IxnorixResponse {

		public AppShareGetMoneyResponse(Context context) {
			super(context);
		}

		/**
		 * Created eagerly and never reassigned, so getShareEntity never returns null.
		 */
		private ShareGetMoneyEntity shareEntity = new ShareGetMoneyEntity();

		public ShareGetMoneyEntity getShareEntity() {
			return shareEntity;
		}

		@Override
		public void parseFrom(byte[] responseData) {
			if ((responseData != null && responseData.length != 0)) {
				String json = new String(responseData);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + json);
				try {

					JSONObject root = new JSONObject(json);
					if (root.has("success") && root.getBoolean("success")) {
						// All nine string keys, from title through shareHighlight, are required. A
						// missing one throws JSONException, success becomes false, and fields
						// copied before it stay on shareEntity. getString also turns a non-string
						// value into its text.
						JSONObject resultObjItem = root.getJSONObject("result");
						shareEntity.setTitle(resultObjItem.getString("title"));
						shareEntity.setUrl(resultObjItem.getString("url"));
						shareEntity.setWeiboDesc(resultObjItem.getString("weiboDesc"));
						shareEntity.setWeixinDesc(resultObjItem.getString("weixinDesc"));
						shareEntity.setShareImage(resultObjItem.getString("shareImage"));
						shareEntity.setShareMsg(resultObjItem.getString("shareMsg"));
						shareEntity.setSmsDesc(resultObjItem.getString("smsDesc"));
						shareEntity.setShareCode(resultObjItem.getString("shareCode"));
						shareEntity.setShareHighlight(resultObjItem.getString("shareHighlight"));
						success = true;
					} else {
						success = false;
						// When success is absent rather than false, success is set false but
						// errorMsg and errorCode are left as they were.
						if (root.has("success") && !root.getBoolean("success")) {
							JSONObject resultObj = root.getJSONObject("result");
							errorMsg = resultObj.getString("errorMsg");
							errorCode = resultObj.getInt("code");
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
