/*
 * Sends updated contact details for one order and reads back whether the update succeeded. setData
 * stores the order id and seven contact values. The order id goes into the URL path, and
 * getPostNameValuePair sends the seven contact values as form fields.
 * OrderContactResponse2.parseFrom then sets the success flag and the error fields from
 * BaseResponse.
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

public class OrderContactRequest2 implements HttpRequest
{

    public OrderContactRequest2(Context context)
    {
    }

    /**
     * Call this before getUrl, since the order id is part of the path. The pushnum argument is
     * stored in email and sent under the "email" key.
     */
    public void setData(String workOder, String namezh, String nameEn,
            String phonecode, String contactphone, String standbycode,
            String foreignPhone, String pushnum)
    {
        this.orderId = workOder;
        this.nameZh = namezh;
        this.nameEn = nameEn;
        this.phoneCode  = phonecode;
        this.contactPhone = contactphone;
        this.standbyPhoneCode = standbycode;
        this.foreignPhone = foreignPhone;
        this.email = pushnum;
       
    }

    
    @Override
    public String getUrl()
    {
        // The path is built from the order id first, and the host is put in front on the next
        // step. The id is joined in as plain text, so setData must supply it, or the path ends in
        // the text null.
        String url = "/updateOrderContact/" + orderId;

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
        // All seven values are sent even when null or empty. Unlike the push id in the other
        // requests here, none of them is left out.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("nameEn", nameEn));
        nameValuePairs.add(new BasicNameValuePair("phoneCode", phoneCode));
        nameValuePairs.add(new BasicNameValuePair("contactPhone", contactPhone));
        nameValuePairs.add(new BasicNameValuePair("standbyPhoneCode",
                standbyPhoneCode));
        nameValuePairs.add(new BasicNameValuePair("foreignPhone", foreignPhone));
        nameValuePairs.add(new BasicNameValuePair("email", email));
        nameValuePairs.add(new BasicNameValuePair("nameZh", nameZh));

        return nameValuePairs;
    }

    @Override
    public int getHttpMode()
    {
        return 2;
    }

    @Override
    public String getPriority()
    {
        return "high";
    }

    private String orderId;
    private String nameZh;
    private String nameEn;
    private String phoneCode;
    private String contactPhone;
    private String standbyPhoneCode;
    private String foreignPhone;
    private String email;

    public static final class OrderContactResponse2 extends BaseResponse
    {
        public OrderContactResponse2(Context context)
        {
            super(context);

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

                LogUtils.d("response", getClass().getName()
                        + ".JsonData=" + jsonData);

                jobj = new JSONObject(jsonData);

                // Success is just the outer flag, so a successful reply does not need a "result"
                // field.
                if (jobj.has("success") && jobj.getBoolean("success"))
                {
                    // 请求成功
                    success = jobj.getBoolean("success");
                }
                else
                {
                    success = false;
                    // The error code and message come from the nested "result" object, and only
                    // when "success" is explicitly false.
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
                // On a JSON error the stack trace is printed, and this block assigns no field.
                ex.printStackTrace();
            }
        }

    }

}
