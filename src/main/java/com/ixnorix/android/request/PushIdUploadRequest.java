/*
 * Uploads the client push id as a form field to push/uploadClientPushId on the host from
 * ItripClient, then reads a boolean "result" as the success flag. setData stores the id, and
 * getPostNameValuePair adds it only when it is not empty. PushIdUploadResponse.parseFrom sets
 * success and the error fields from BaseResponse.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PushIdUploadRequest implements HttpRequest
{

    public PushIdUploadRequest(Context context)
    {
    }

    /**
     * Call this before the form is built. A null or empty id is allowed, but then no field is
     * produced.
     */
    public void setData(String clientPushId)
    {
        this.clientPushId = clientPushId;

    }

    @Override
    public String getUrl()
    {
        String url;
        url = ItripClient.getItripRequestHost();

        url += "push/uploadClientPushId";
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
        // With a null or empty id the list comes back empty but not null, so callers always get a
        // list.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(clientPushId))
        {
            nameValuePairs.add(new BasicNameValuePair("clientPushId", clientPushId));
        }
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

    private String clientPushId;

    public static final class PushIdUploadResponse extends BaseResponse
    {
        public PushIdUploadResponse(Context context)
        {
            super(context);
            this.context = context;
        }

        @Override
        public void parseFrom(byte[] data)
        {
            // Null or empty bytes are treated as a failed upload, and the error fields are left
            // alone.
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

                // Success needs the outer flag and a true boolean "result". A true flag with a
                // false result still counts as failure.
                if (jobj.has("success") && jobj.getBoolean("success"))
                {// 请求成功
                    success = jobj.getBoolean("result");

                }
                else
                {
                    success = false;
                    // The code and message are read only when "success" is present and false.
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
                // A reply that is not JSON, a "result" that is not a boolean, or an error object
                // missing a key all end here.
                success = false;
            }
        }
    }

}
