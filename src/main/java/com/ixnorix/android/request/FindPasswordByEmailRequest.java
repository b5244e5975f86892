/*
 * Sends one email address as a form field to the password/find/byemail path on the host from
 * ItripClient, then reads a JSON reply whose boolean "result" becomes the success flag. setData
 * stores the address and getPostNameValuePair wraps it. FindPasswordByEmailResponse.parseFrom
 * turns the reply into success, errorCode and errorMessage.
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

public class FindPasswordByEmailRequest implements HttpRequest
{

    public FindPasswordByEmailRequest(Context context)
    {
    }

    /**
     * Call this before the form is built; otherwise the email pair carries a null value.
     */
    public void setData(String email)
    {
        this.email = email;

    }

    @Override
    public String getUrl()
    {
        String url;
        url = ItripClient.getItripRequestHost();

        url += "password/find/byemail";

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
        // A new list is built on each call, so the pair always holds the latest value given to
        // setData.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("email", email));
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

    private String email;

    public static final class FindPasswordByEmailResponse extends BaseResponse
    {
        public FindPasswordByEmailResponse(Context context)
        {
            super(context);
            this.context = context;
        }

        @Override
        public void parseFrom(byte[] data)
        {
            // Null or empty bytes mean there is nothing to parse, so the reply is marked failed
            // and the error fields are left alone.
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
                // Success needs both the outer flag and a true boolean "result". For example,
                // success true with result false gives false.
                if (jobj.has("success") && jobj.getBoolean("success"))
                {
                    success = jobj.getBoolean("result");

                }
                else
                {
                    success = false;
                    // The code and message come from the nested "result" object, and only when
                    // "success" is explicitly false.
                    if (jobj.has("success") && !jobj.getBoolean("success"))
                    {
                        JSONObject jsonObject = jobj.getJSONObject("result");
                        errorMessage = jsonObject.getString("errorMsg");
                        errorCode = jsonObject.getInt("code");
                    }
                }
            }
            catch (JSONException e)
            {
                success = false;
            }
        }

    }

}
