/*
 * Submits payment for an order as form name-value pairs and parses the reply into a ToPayEntity.
 * setData stores the order id, the payment channel code, the card fields, the encrypted card data
 * and the currency id. getPostNameValuePair builds a new list from these on each call. getHttpMode
 * returns 2 rather than the 0 the other requests here return, and there is no query string or raw
 * body. The response replaces its placeholder entity with a Gson mapping of the whole reply.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ToPayEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 去支付接口
*/

public class ToPayRequest implements HttpRequest {

	/**
	 * 订单号
	 */
	private long orderId;
	/**
	 * 支付类型
	 */
	private String payMethodChannelCode;
	/**
	 * 持卡人
	 */
	private String cardHolder;

	/**
	 * 卡号
	 */
	private String cardNumber;

	/**
	 * 有效期
	 */
	private String expiryDate;

	/**
	 * CVC
	 */
	private String cvc;
	/**
	 * 卡密文
	 */
	private String encryptedData;

	/**
	 * Set only through setData and sent as the currencyId pair.
	 */
	private String currencyId;

	public ToPayRequest(Context context) {
	}

	/**
	 * Arguments are stored as given; a null argument becomes a pair with a null value.
	 */
	public void setData(long orderId, String payMethodChannelCode, String cardHolder, String cardNumber, String expiryDate, String cvc, String encryptedData, String currencyId) {
		this.orderId = orderId;
		this.cardHolder = cardHolder;
		this.cardNumber = cardNumber;
		this.expiryDate = expiryDate;
		this.cvc = cvc;
		this.encryptedData = encryptedData;
		this.payMethodChannelCode = payMethodChannelCode;
		this.currencyId = currencyId;
	}

	@Override
	public String getUrl() {
		final String QUERY_PATH = "pay/toPay";
		return ItripClient.getItripRequestHost() + QUERY_PATH;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		// Differs from the 0 used by the GET-style requests in these files; this request supplies
		// its data through getPostNameValuePair instead.
		return 2;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// A fresh list on every call, so the channel pair RequestExecutor adds to it does not
		// carry over to a later send.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Concatenating with "" gives the decimal text of the long; for example, 12345 becomes
		// "12345", and an unset id sends "0".
		params.add(new BasicNameValuePair("orderId", orderId + ""));
		params.add(new BasicNameValuePair("payMethodChannelCode", payMethodChannelCode));
		params.add(new BasicNameValuePair("cardNumber", cardNumber));
		params.add(new BasicNameValuePair("cvc", cvc));
		params.add(new BasicNameValuePair("cardHolder", cardHolder));
		params.add(new BasicNameValuePair("expiryDate", expiryDate));
		params.add(new BasicNameValuePair("encryptedData", encryptedData));
		params.add(new BasicNameValuePair("currencyId", currencyId));
		return params;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class ToPayResponse extends BaseResponse {
		/**
		 * Starts as an empty placeholder and is replaced only by a successful reply with a
		 * non-null result.
		 */
		private ToPayEntity toPayEntity;

		public ToPayResponse(Context context) {
			super(context);
			toPayEntity = new ToPayEntity();
		}

		public ToPayEntity getToPayEntity() {
			return toPayEntity;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String JsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + JsonData);
				try {
					JSONObject result = new JSONObject(JsonData);
					if (result.has("success") && result.getBoolean("success")) {
						if (result.has("result") && !result.isNull("result")) {
							Gson gson = new Gson();
							// Gson maps the whole reply text, not just the result object, so
							// ToPayEntity's fields line up with the top-level keys of the reply.
							toPayEntity = gson.fromJson(JsonData, ToPayEntity.class);
						}

						// Set to true whenever the flag is true, even when result is null and the
						// placeholder stays.
						success = true;
					} else {
						success = false;
						// Error fields are read only when success is present and false.
						if (result.has("success") && !result.getBoolean("success")) {
							JSONObject resultData = result.getJSONObject("result");
							this.errorMessage = resultData.getString("errorMsg");
							this.errorCode = resultData.getInt("code");

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSONException from the envelope or the error fields ends here with success
					// false.
					success = false;
				}
			} else {
				success = false;
			}
		}

	}
}
