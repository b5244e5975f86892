/*
 * Builds the form request that binds SDK account details (open id, union id, type, token, app id
 * and key, and an optional push id) on the host from ItripClient, and parses the JSON reply.
 * Callers fill the fields through setData before getUrl and getPostNameValuePair are read. The
 * nested BindSdkResponse then turns the reply bytes into the success flag and the error code and
 * message it inherits from BaseResponse.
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

public class BindSdkRequest implements HttpRequest
{

    /**
     * The context argument is not stored; every value sent comes from setData.
     */
    public BindSdkRequest(Context context)
    {
    }

    /**
     * Call this before getPostNameValuePair: until then the strings are null and type is 0. The
     * openId2 argument is stored in openId.
     */
    public void setData(String openId2, int type, String token, String appKey,
            String appId, String clientPushId, String unionId)
    {
        this.openId = openId2;
        this.type = type;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.clientPushId = clientPushId;
        this.unionId = unionId;      
    }

    @Override
    public String getUrl()
    {

        String url;
        url = ItripClient.getItripRequestHost();
        url += "bindSdkInfo";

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
        // Each field is sent even when null, except clientPushId. type goes out as its decimal
        // text, so 3 becomes "3".
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("appId", appId));    
        nameValuePairs.add(new BasicNameValuePair("openId", openId));
        nameValuePairs.add(new BasicNameValuePair("unionId", unionId));
        nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(type)));
        nameValuePairs.add(new BasicNameValuePair("token", token));

        // TextUtils.isEmpty is true for both null and "", so either one leaves the push id out of
        // the form entirely.
        if (!TextUtils.isEmpty(clientPushId))
        {
            nameValuePairs.add(new BasicNameValuePair("clientPushId",
                    clientPushId));
        }
        nameValuePairs.add(new BasicNameValuePair("appKey", appKey));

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

    private String openId;
    private String token, appId, appKey;
    private int type;
    private String unionId;
    private String clientPushId;

    public static final class BindSdkResponse extends BaseResponse
    {
        public BindSdkResponse(Context context)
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
                LogUtils.d("response", getClass().getName()
                        + ".JsonData=" + jsonData);
                jobj = new JSONObject(jsonData);
                // A reply only counts as a success when "success" is true and the boolean "result"
                // is also true. A true "success" with a false "result" gives false and sets no
                // error details.
                if (jobj.has("success") && jobj.getBoolean("success"))
                {
                    success = jobj.getBoolean("result");
                }
                else
                {
                    success = false;
                    // The error fields are read only when "success" is present and false; when the
                    // key is absent they keep their earlier values. If the error object lacks
                    // errorMsg or code, the catch below marks failure.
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
