/*
 * Builds a parameterless request for the index/banner endpoint and parses its JSON reply into a
 * list of Banner entries. The outer class supplies only the URL and fixed request settings. The
 * nested BannerResponse turns the returned bytes into banners and a success flag, and on a
 * reported failure it sets the error message and code inherited from BaseResponse.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequest implements HttpRequest  {

	/**
	 * The context is ignored and setData takes nothing, so every instance yields the same request.
	 */
	public BannerRequest(Context context) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {

		return ItripClient.getItripRequestHost() + "index/banner";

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

	public static final class BannerResponse extends BaseResponse {

		// 存放banner类型，图片，及跳转路径

		private ArrayList<Banner> banners = new ArrayList<Banner>();

		public BannerResponse(Context context) {
			super(context);
		}

		public ArrayList<Banner> getBanners() {
			return banners;
		}

		public void setBanners(ArrayList<Banner> banners) {
			this.banners = banners;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", getClass().getName() + ".JsonData="
					+ JsonData);
			JSONObject response;
			try {
				response = new JSONObject(JsonData);
				if (response.has("success")
						&& response.getBoolean("success") == true) {
					Banner banner;
					
					// The image-size suffix is computed once and appended to every img value, so
					// an img of "a.jpg" is stored as "a.jpg" followed by that suffix.
					String param=ImageUtils.getBannerImageSizeParams(context, 0);
					JSONArray jsonArray = response.getJSONArray("result");
					if (jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							banner = new Banner();
							JSONObject obj = jsonArray.getJSONObject(i);
							// type, img and url are all required. A missing key throws
							// JSONException, which leaves success false while banners already
							// added stay in the list.
							banner.setType(obj.getInt("type"));
							banner.setImg(obj.getString("img")+param);
							banner.setUrl(obj.getString("url"));
							banners.add(banner);
						}
					}
					success = true;
				} else {
					success = false;
					if (response.has("success")
							&& response.getBoolean("success") != true) {
						JSONObject error = response.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}

			} catch (JSONException e) {
				success = false;
			}

		}
	}

}
