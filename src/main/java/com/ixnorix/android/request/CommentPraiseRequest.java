/*
 * Sends a praise for one review by its id and reads back whether the server accepted it.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPraiseRequest implements IxnorixRequest {

	private int mReviewId;

	public void setData(int reviewId) {
		this.mReviewId = reviewId;
	}

	public CommentPraiseRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		// The id goes in the query string; getHttpMode returns 0 and no body is built, as in the
		// other query-only requests here.
		String apiPath = "review/praise?reviewId=" + mReviewId;
		String url = IxnorixSession.getItripRequestHost() + apiPath;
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

	public static final class CommentPraiseResponse extends IxnorixResponse {

		public CommentPraiseResponse(Context inContext) {
			super(inContext);
		}

		@Override
		public void parseFrom(byte[] inData) {
			if (inData == null || inData.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(inData);
			LogUtils.d("response", getClass().getName() + ".JsonData="
					+ jsonData);
			try {
				JSONObject obj = new JSONObject(jsonData);
				if (obj.has("success") && obj.getBoolean("success")) {
					// A true envelope still fails unless result is boolean true; for example
					// {"success":true,"result":false} gives success false with no error text. A
					// result that is not a boolean throws and fails below.
					success = obj.getBoolean("result");
				} else {
					success = false;
					// The error object is read only when the flag exists and is false.
					if (obj.has("success") && !obj.getBoolean("success")) {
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
