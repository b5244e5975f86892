/*
 * Fetches the hot search keywords configured for a city, named by its pinyin spelling, and maps
 * the reply onto a HotKeyEntity with Gson. The response also stores the raw reply text in
 * settings.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.HotKeyEntity;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class CityHotRequest implements IxnorixRequest {
	private String pinyin;
	
	public void setData(String pinyin){
		this.pinyin=pinyin;
	}

	public CityHotRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		String apiPath="config/getValue?citySpell="+pinyin;
		String url=IxnorixSession.getItripRequestHost()+apiPath;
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
		// This request reports a null priority, while the other requests here return "high".
		return null;
	}

	public static final class CityHotResponse extends IxnorixResponse {

		private HotKeyEntity cityHotWordResult;
		private Gson gson=new Gson();
		
		public CityHotResponse(Context inContext) {
			super(inContext);
		}

		public HotKeyEntity getCityHotWordResult() {
			return cityHotWordResult;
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
			// The body is saved under HOT_KEY before any parsing, so it is stored even when it is
			// not valid JSON or reports failure.
			Setting.putString("HOT_KEY", jsonData);
			try {
				JSONObject obj = new JSONObject(jsonData);
				if (obj.has("success") && obj.getBoolean("success")) {
					cityHotWordResult = gson.fromJson(obj.toString(), HotKeyEntity.class);
					// Inside this branch the flag has already read true, so this sets success to
					// true.
					success=obj.getBoolean("success");
				}else {
					success=false;
					if (obj.has("success")&& !obj.getBoolean("success")) {
						JSONObject jsMsg = obj.getJSONObject("result");
						errorMsg = jsMsg.getString("errorMsg");
						errorCode = jsMsg.getInt("code");
					}
				}
			} catch (Exception e) {
				// Any parse error, including one from Gson, is only printed; success is not set
				// here.
				e.printStackTrace();
			}
		}
	}
}
