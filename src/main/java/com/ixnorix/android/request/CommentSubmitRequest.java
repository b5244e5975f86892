/*
 * Submits a review as form pairs and reads back whether the server saved it. setData must supply
 * the CommentSubmitEntity before getPostNameValuePair runs, because every pair is read from it.
 * The response treats the result boolean as the outcome.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CommentSubmitEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentSubmitRequest implements IxnorixRequest {
	private CommentSubmitEntity mComment;
	
	public void setData(CommentSubmitEntity commentSubmitEntity){
		mComment=commentSubmitEntity;
	}

	public CommentSubmitRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		String apiPath="review/submit";
		String url=IxnorixSession.getItripRequestHost()+apiPath;
		return url;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Six pairs are sent: numeric fields go through String.valueOf, while content, images and
		// title are passed as the entity holds them.
		List<NameValuePair> post = new ArrayList<NameValuePair>();
		post.add(new BasicNameValuePair("reviewId", String.valueOf(mComment.getReviewId())));
		post.add(new BasicNameValuePair("itemId", String.valueOf(mComment.getItemId())));
		post.add(new BasicNameValuePair("content", mComment.getContent()));
		post.add(new BasicNameValuePair("images", mComment.getImages()));
		post.add(new BasicNameValuePair("grade", String
				.valueOf(mComment.getGrade())));
		post.add(new BasicNameValuePair("title", mComment.getTitle()));
		return post;
	}

	@Override
	public int getHttpMode() {
		// Mode 2 is shared with the other request here that sends form pairs, while the query-only
		// requests return 0.
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class CommentSubmitResponse extends IxnorixResponse {

		public CommentSubmitResponse(Context inContext) {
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
						// The server flag only opens this branch; the result boolean decides
						// success, so {"success":true,"result":false} counts as a failure.
						success=obj.getBoolean("result");
				}else {
					success=false;
					// Error fields are filled only when the flag exists and is false; a reply
					// without the flag just fails.
					if (obj.has("success")&& !obj.getBoolean("success")) {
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
