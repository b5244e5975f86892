/*
 * Builds a destination search URL from a search key and parses the reply into a list of
 * destination entities. Callers set the key with setData before reading getUrl. The nested
 * response reads a JSON envelope: a true "success" means "result" holds the list, and a false one
 * means "result" holds an error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.net.Uri;

import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DestSearchRequest implements IxnorixRequest {
	private String searchKey;
	public DestSearchRequest(Context context){
		
	}
    public void setData(String searchKey){
    	this.searchKey = searchKey;
    }
	@Override
	public String getUrl() {
		// Uri.encode percent-escapes the key, so "new york" becomes "new%20york" and cannot break
		// the query string.
		String postfix = "dest/search?searchKey=" + Uri.encode(searchKey);
		return IxnorixSession.getItripRequestHost() + postfix;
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
	public static final class DestSearchResponse extends IxnorixResponse{
	     private List<DestEntity> destList;
		public DestSearchResponse(Context context) {
			super(context);
			// With an empty starting list, getDestList returns an empty list instead of null until
			// a result is deserialized.
			destList = new ArrayList<DestEntity>();
		}
		
		public List<DestEntity> getDestList() {
			return destList;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (null == data || data.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(data);
			LogUtils.d("response", this.getClass().getName()+".JsonData="+jsonData);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonData);
				if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
					String resultJSON = null;
					// A missing or JSON-null "result" still counts as success and leaves the list
					// as it was.
					if (jsonObject.has("result") && !jsonObject.isNull("result")) {
						resultJSON = jsonObject.getString("result");
						destList = JsonUtils.deserializeList(resultJSON, DestEntity.class);
					}
					success = true;
				} else {
					success = false;
					if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
						// If "result" is not an object here, getJSONObject throws, and the catch
						// leaves only success=false.
						JSONObject jsone = jsonObject.getJSONObject("result");
						errorMsg = jsone.getString("errorMsg");
						errorCode = jsone.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		
			
		}
		
	}
}
