/*
 * Fetches the contact details of one order by id and maps the reply's result onto an
 * OrderContactEntity with Gson. Unlike its sibling parsers, OrderContactResponse sets success only
 * at the end, after the try block, so every failure path must return early to keep it false.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderContactEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderContactRequest implements HttpRequest {

	private String orderId;

	public OrderContactRequest(Context context) {
	}
	
	public void setData(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String getUrl() {
		// The id is appended unencoded after a leading slash; if setData has not been called, the
		// path ends in "null".
		String urlString = "/queryOrderContact/" + orderId;

		return ItripClient.getItripRequestHost() + urlString;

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

	public static final class OrderContactResponse extends BaseResponse {

		private OrderContactEntity orderContact;

		public OrderContactEntity getOrderContactEntity() {
			return orderContact;
		}

		public void setOrderContactEntity(OrderContactEntity aOrderContact) {
			this.orderContact = aOrderContact;
		}

		public OrderContactResponse(Context context) {
			super(context);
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
					// A missing or JSON-null result still counts as success and leaves
					// orderContact null, so callers must check it even when success is true.
					if (response.has("result")
							&& !response.isNull("result")) {

						orderContact = new Gson().fromJson(
								response.getString("result"),
								OrderContactEntity.class);
					}
				} else {
					success = false;
					if (response.has("success")
							&& response.getBoolean("success") != true) {
						JSONObject error = response.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
					// Without this return, execution would fall through to the final assignment
					// and mark a server-reported failure as success.
					return;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
				return;
			}
			success = true;

		}
	}
}
