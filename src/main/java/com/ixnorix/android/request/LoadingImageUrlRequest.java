/*
 * Requests image data for a version number and parses the reply into a single image entity. Call
 * setData before getUrl, which appends "index/loadingPic?version=..." to the session host. The
 * response unwraps the usual success/result envelope, but deserializes "result" as one object
 * rather than a list.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**  
 * Description：获取图片Url**/
public class LoadingImageUrlRequest implements IxnorixRequest {

	/**
	 * Defaults to 0 when setData is never called, which gives the query version=0.
	 */
	private long version;// 版本
	@Override
	public String getUrl() {
		String url = "index/loadingPic?version=" + version;
		url = IxnorixSession.getItripRequestHost() + url;

		return url;
	}

	/**
	 * @param version
	 *            版本
	 */
	public void setData(long version) {
		this.version = version;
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

	public static final class LoadingImageUrlResponse extends IxnorixResponse {
		private LoadingImageUrlEntity imgEntity;

		public LoadingImageUrlEntity getLoadingImageUrlEntity() {
			return imgEntity;
		}

		public LoadingImageUrlResponse(Context context) {
			super(context);
			// A fresh entity keeps the getter non-null before any parse and after a parse that
			// fails before reaching the deserialize step.
			imgEntity = new LoadingImageUrlEntity();
		}

		@Override
		public void parseFrom(byte[] filter) {
			if (null == filter || filter.length == 0) {
				success = false;
				return;
			}
			String data = new String(filter);
			LogUtils.d("response", this.getClass().getName() + ".JsonData="
					+ data);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data);
				if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
					// When "result" is missing, getString throws and the catch sets success=false.
					// Unlike the destination search, a missing result is a failure here.
					String imageJson = jsonObject.getString("result");
					imgEntity = JsonUtils.deserialize(imageJson, LoadingImageUrlEntity.class);
					success = true;
				} else {
					success = false;
					if (jsonObject.has("success")
							&& !jsonObject.getBoolean("success")) {
						JSONObject jsone = jsonObject.getJSONObject("result");
						errorMsg = jsone.getString("errorMsg");
						errorCode = jsone.getInt("code");
					}
				}
			} catch (JSONException e) {
				success = false;
			}
		}
	}
}
