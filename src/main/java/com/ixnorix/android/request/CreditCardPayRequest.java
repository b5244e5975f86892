/*
 * Posts a credit card payment for one order to pay/creditcard as form name-value pairs and reads
 * back a boolean outcome. Callers set the order and card fields through setData before
 * getPostNameValuePair reads them. The nested response fills the success and error fields
 * inherited from BaseResponse.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardPayRequest implements HttpRequest
{
  private long orderId;
  private String ccType;
  private String cardNo;
  private String ccName;
  private String validPeriod;

  public CreditCardPayRequest(Context context)
  {
  }

  /**
   * Values are stored as given, with no checks, so nulls reach the form pairs unchanged.
   */
  public void setData(long orderId, String ccType, String cardNo, String ccName, String validPeriod) {
    this.orderId = orderId;
    this.ccName = ccName;
    this.ccType = ccType;
    this.cardNo = cardNo;
    this.validPeriod = validPeriod;
  }

  public String getUrl() {
    String url = "pay/creditcard";
    return ItripClient.getItripRequestHost() + url;
  }

  public String getPost()
  {
    return null; }

  public List<NameValuePair> getPostNameValuePair() {
    List nameValuePairs = new ArrayList();
    // The orderId is sent as its decimal string. The other four fields follow in this order, as
    // they are.
    nameValuePairs.add(new BasicNameValuePair("orderId", String.valueOf(this.orderId)));
    nameValuePairs.add(new BasicNameValuePair("ccType", this.ccType));
    nameValuePairs.add(new BasicNameValuePair("cardNo", this.cardNo));
    nameValuePairs.add(new BasicNameValuePair("ccName", this.ccName));
    nameValuePairs.add(new BasicNameValuePair("validPeriod", this.validPeriod));
    return nameValuePairs;
  }

  public int getHttpMode() {
    return 2;
  }

  public String getPriority() {
    return "high";
  }

  public static final class CreditCardPayResponse extends BaseResponse {
    public CreditCardPayResponse(Context context) {
      super(context);
      this.context = context;
    }

    public void parseFrom(byte[] b)
    {
      if ((b == null) || (b.length == 0))
        this.success = false;
      else {
        String str = new String(b);
        LogUtils.debug("response", getClass().getName() + ".JsonData=" + str);
        try {
          JSONObject jsonObject = new JSONObject(str);
          // When the envelope reports success, the outcome comes from the boolean in "result". A
          // reply with success true and result false therefore fails with no error message set. A
          // non-boolean result throws and is caught below.
          if ((jsonObject.has("success")) && (jsonObject.getBoolean("success")))
            this.success = jsonObject.getBoolean("result");
          else {
            this.success = false;
            if ((jsonObject.has("success")) && (!jsonObject.getBoolean("success"))) {
              // The error details come from a nested result object holding errorMsg and code.
              JSONObject result = jsonObject.getJSONObject("result");
              this.errorMessage = result.getString("errorMsg");
              this.errorCode = result.getInt("code");
            }
          }
        }
        catch (JSONException ex) {
          // Any parse failure only clears success, leaving errorMessage and errorCode as they
          // were.
          this.success = false;
        }
      }
    }
  }
}
