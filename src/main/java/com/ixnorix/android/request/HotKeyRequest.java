/*
 * Fetches a fixed config URL that has an empty citySpell parameter and no caller-supplied
 * parameters, so setData does nothing. The reply is parsed with Gson into a HotKeyEntity, and the
 * raw text is stored in AppPrefs under HOT_KEY.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.HotKeyEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;

public class HotKeyRequest implements HttpRequest
{

	public HotKeyRequest(Context context)
	{
	}

	public void setData()
	{
	}


	@Override
	public String getUrl()
	{
		return ItripClient.getItripRequestHost() + "/config/getValue?citySpell=";
	}

	@Override
	public String getPost()
	{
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

	@Override
	public List<NameValuePair> getPostNameValuePair()
	{
		return null;
	}


	public static final class HotKeyResponse extends BaseResponse
	{

		private HotKeyEntity hotKeyEntity;

		public HotKeyEntity getHotKeyEntity()
		{
			return hotKeyEntity;
		}

		public HotKeyResponse(Context context)
		{
			super(context);
		}

		@Override
		public void parseFrom(byte[] content)
		{

			if (content == null || content.length == 0)
			{
				success = false;
				return;
			}

			try
			{
				String jsonData = new String(content);
				
				// The text is cached before parsing, so a reply that Gson then rejects still
				// overwrites the stored copy.
				AppPrefs.putString("HOT_KEY", jsonData);

				// No success key is checked here: any reply Gson maps without throwing sets
				// success true.
				hotKeyEntity = new Gson().fromJson(jsonData, HotKeyEntity.class);
				success = true;
			} catch (Exception e)
			{
				e.printStackTrace();
				success = false;
			}
		}

	}
}
