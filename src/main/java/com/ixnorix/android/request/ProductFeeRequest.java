/*
 * Requests the fee notes of one product and copies the included and excluded service text from the
 * reply into a FeeEntity. setData must run before getUrl, because the id is only written there and
 * an unset Integer would appear as the text null. ProductFeeResponse.parseFrom fills the same
 * FeeEntity that getFee returns and sets success, errorMessage and errorCode from the reply.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.FeeEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFeeRequest implements HttpRequest {

	private Integer productId;

	public ProductFeeRequest(Context context) {
	}

	public void setData(int productId) {
		this.productId = productId;
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder(ItripClient.getItripRequestHost());
		builder.append("product/fee");
		builder.append("?productId=");
		// With productId 42, the URL ends in product/fee?productId=42.
		builder.append(productId);
		return builder.toString();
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
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	public static final class ProductFeeResponse extends BaseResponse {

		private FeeEntity fee = new FeeEntity();

		public ProductFeeResponse(Context context) {
			super(context);
		}

		public FeeEntity getFee() {
			return fee;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String resultJson = new String(data);
			LogUtils.d("response", getClass().getName() + ".JsonData=" + resultJson);

			try {
				JSONObject root = new JSONObject(resultJson);
				if (root.has("success") && root.getBoolean("success")) {
					// When result is missing or null, the fee keeps its default fields and the
					// reply still counts as a success.
					if ((root.has("result")) && (!root.isNull("result"))) {
						JSONObject reviewsObject = root.getJSONObject("result");
						fee.setServiceInclude(reviewsObject.getString("serviceInclude"));
						fee.setServiceExclude(reviewsObject.getString("serviceExclude"));
					}
					success = true;
				} else {
					success = false;
					if (root.has("success") && !root.getBoolean("success")) {
						JSONObject error = root.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}
			} catch (JSONException e) {
				// Any missing field or malformed text lands here; no stack trace is printed, and a
				// field set before the failure stays on the fee.
				success = false;
			}
		}
	}

}
