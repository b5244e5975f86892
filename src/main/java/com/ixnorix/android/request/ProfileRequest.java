/*
 * Fetches the user-centre profile with a query-string request and deserializes the reply's
 * "result" into a UserCenterBaseInfoEntity. setData supplies msgPullTime for the URL.
 * ProfileResponse.parseFrom then keeps the entity for getUserCenterBaseInfoEntity.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserCenterBaseInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest implements HttpRequest
{

	public ProfileRequest(Context context)
	{
	}

	/**
	 * Call this before getUrl; otherwise the query carries the text null.
	 */
	public void setData(String msgPullTime)
	{
		this.msgPullTime = msgPullTime;

	}

	@Override
	public String getUrl()
	{
		// The value is put into the query as given, and the host is put in front afterwards.
		String url = "profile?msgPullTime=" + msgPullTime;

		url = ItripClient.getItripRequestHost() + url;

		return url;
	}

	@Override
	public String getPost()
	{
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair()
	{
		// There are no form pairs: the only input travels in the query string.
		return null;
	}

	@Override
	public int getHttpMode()
	{
		return 0;
	}

	@Override
	public String getPriority()
	{
		return "high";
	}

	private String msgPullTime;

	public static final class ProfileResponse extends BaseResponse
	{
		public ProfileResponse(Context context)
		{
			super(context);
			this.context = context;
		}

		@Override
		public void parseFrom(byte[] data)
		{
			if (data == null || data.length == 0)
			{
				success = false;
				return;
			}

			JSONObject jobj;
			try
			{
				String jsonData = new String(data);

				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);

				jobj = new JSONObject(jsonData);

				if (jobj.has("success") && jobj.getBoolean("success"))
				{
					// The result is taken as text and handed to JsonUtils.deserialize. If "result"
					// is missing, getString throws and the catch marks failure.
					String result = jobj.getString("result");

					userCenterInfo = JsonUtils.deserialize(result, UserCenterBaseInfoEntity.class);

					success = true;
				}
				else
				{
					success = false;
					if (jobj.has("success") && !jobj.getBoolean("success"))
					{
						JSONObject jsonObject = jobj.getJSONObject("result");
						errorMessage = jsonObject.getString("errorMsg");
						errorCode = jsonObject.getInt("code");
					}
				}

			}
			catch (JSONException ex)
			{
				success = false;
			}
		}

		public UserCenterBaseInfoEntity getUserCenterBaseInfoEntity()
		{
			return userCenterInfo;
		}

		/**
		 * Stays null until a successful reply has been parsed.
		 */
		private UserCenterBaseInfoEntity userCenterInfo;

	}

}
