/*
 * Fetches one page of the user's reviews, filtered by a status number, and maps each element of
 * the reply's result array onto a CommentEntity with Gson. The request only builds the URL from
 * setData's values. The response appends the entities to its list and sets success, or reads
 * errorMsg and code when the server flag is false.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequest implements IxnorixRequest {

	private int mStatus;
	private int mPage;
	private int mLimit;

	public void setData(int status,int lastPageNo, int limit) {
		mStatus=status;
		this.mPage = lastPageNo;
		this.mLimit = limit;
	}

	public CommentListRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		// Status, page and limit are ints, so each joins the query in decimal; for example status
		// 1, page 2 and limit 10 give status=1&page=2&limit=10.
		String apiPath = "review/list?status="+mStatus+"&page=" + mPage + "&limit=" + mLimit;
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

	public static final class CommentListResponse extends IxnorixResponse {

		private ArrayList<CommentEntity> mDatas = new ArrayList<CommentEntity>();

		public ArrayList<CommentEntity> getDatas() {
			return mDatas;
		}

		public CommentListResponse(Context inContext) {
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
					BitmapUtil.getCommentProductImageSizeParams(mContext);
					if (obj.has("result") && !obj.isNull("result")) {
						JSONArray jsArray = obj.getJSONArray("result");
						if (jsArray.length() != 0) {
							for (int i = 0; i < jsArray.length(); i++) {
								CommentEntity data = new CommentEntity();
								JSONObject listObj = jsArray.getJSONObject(i);
								// Each element is turned back into text and mapped by a fresh Gson
								// instance.
								data = new Gson().fromJson(listObj.toString(),
										CommentEntity.class);
								// Entries are appended to the existing list, which is never
								// cleared.
								mDatas.add(data);
							}
						}

					}
					success = true;
				} else {
					success = false;
					if (obj.has("success") && !obj.getBoolean("success")) {
						JSONObject jsMsg = obj.getJSONObject("result");
						errorMsg = jsMsg.getString("errorMsg");
						errorCode = jsMsg.getInt("code");
					}
				}
			} catch (JSONException e) {
				// Only JSONException is caught; an exception thrown by Gson while mapping an
				// element leaves this method.
				e.printStackTrace();
				success = false;
			}
		}
	}
}
