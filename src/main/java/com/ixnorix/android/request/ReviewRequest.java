/*
 * Fetches one review by id and reads its title, content, grade and images from the result object
 * of the JSON reply. ReviewResponse treats every result field as optional and joins the image URLs
 * into one comma-separated string. An inner try catches any exception raised while reading result,
 * so such a failure only clears success.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewRequest implements HttpRequest {

	private int reviewId;

	/**
	 * The id defaults to 0 until this is called, which gives a URL ending in review/0.
	 */
	public void setReviceID(int review) {
		this.reviewId = review;
	}

	@Override
	public String getUrl() {
		return  ItripClient.getItripRequestHost() + "review/" + reviewId;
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
		// Returns null, whereas the other requests here return "high".
		return null;
	}

	public static final class ReviewResponse extends BaseResponse {

		private String title;
		private String content;
		/**
		 * Starts empty so the loop can append to it, and stays empty when the reply has no images.
		 */
		private String imagesUrl = "";
		private int grade;

		public String getImagesUrl() {
			return imagesUrl;
		}

		public void setImagesUrl(String imagesUrl) {
			this.imagesUrl = imagesUrl;
		}

		public int getGrade() {
			return grade;
		}

		public void setGrade(int grade) {
			this.grade = grade;
		}

		public ReviewResponse(Context context) {
			super(context);
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContext() {
			return content;
		}

		public void setContext(String content) {
			this.content = content;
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

					// This inner try catches any Exception, not only JSONException, so a malformed
					// field inside result sets success false without reaching the outer handler.
					try {
						if (response.has("result")
								&& !response.isNull("result")) {
							JSONObject reviewObject = response
									.getJSONObject("result");
							if (reviewObject.has("title")) {
								title = reviewObject.getString("title");
							}

							if (reviewObject.has("content")) {
								content = reviewObject.getString("content");
							}

							if (reviewObject.has("grade")) {
								grade = reviewObject.getInt("grade");
							}

							if (reviewObject.has("images")) {
								JSONArray jsonArray = reviewObject
										.getJSONArray("images");
								if (jsonArray != null && jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										imagesUrl = imagesUrl
												+ jsonArray.getString(i) + ",";
									}
									// Drops the comma left after the last URL, so ["a.jpg",
									// "b.jpg"] becomes "a.jpg,b.jpg".
									imagesUrl = imagesUrl.substring(0,
											imagesUrl.length() - 1);
								}
							}
						}
						// This line is also reached when result is absent or null, which leaves
						// the fields at their previous values.
						success = true;
					} catch (Exception e) {
						e.printStackTrace();
						success = false;
					}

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
				e.printStackTrace();
				success = false;
			}
		}

	}
}
