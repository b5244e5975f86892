/*
 * Builds a form-encoded call to the "password/add" endpoint and parses the JSON reply. A caller
 * creates the request, calls setData, and then reads getUrl and getPostNameValuePair; getPost
 * returns null. The nested response class turns the raw reply bytes into the inherited success,
 * errorMsg and errorCode fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;
import com.tp.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSetPasswordRequest implements IxnorixRequest{
    private String mPassword;
    private String nickName;

    public UserSetPasswordRequest(Context context)
    {
    }

    @Override
    public String getUrl()
    {
        String query = "password/add";
        // The path is appended directly to the session host, with no separator added here.
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost()
    {
        return null;
    }


    /**
     * Call this before getPostNameValuePair, which reads these fields at call time and builds a
     * new list on each call.
     */
    public void setData(String mPassword, String nickName)
    {
        this.mPassword = mPassword;
        this.nickName = nickName;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair()
    {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("pwd", mPassword));
        // The nickname pair is optional, but the "pwd" pair is always sent, even as null when
        // setData was never called.
        if (!TextUtil.isEmpty(nickName)) {
            nameValues.add(new BasicNameValuePair("nickName", nickName));
        }
        return nameValues;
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

    public static final class UserSetPasswordResponse extends IxnorixResponse
    {
        public UserSetPasswordResponse(Context context)
        {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] data)
        {
            if (data != null && data.length != 0)
            {
                // Bytes are decoded with the platform default charset, and the whole reply text is
                // logged before parsing.
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try
                {
                    JSONObject jo = new JSONObject(jsonStr);
                        // A reply such as {"success":true,"result":true} gives true, and
                        // {"success":true,"result":false} gives false; a non-boolean "result"
                        // throws and ends in the catch as false.
                        if(jo.has("success") && jo.getBoolean("success")) {
                            success = jo.getBoolean("result");
                    } else {
                            success =false;
                            // A reply with no "success" key gives false and leaves errorMsg and
                            // errorCode unchanged; only an explicit false reads the error object.
                            if(jo.has("success") && !jo.getBoolean("success")){
                                JSONObject error = jo.getJSONObject("result");
                                errorMsg = error.getString("errorMsg");
                                errorCode = error.getInt("code");
                            }
                    }
                }
                catch (JSONException e)
                {
                    success = false;
                }
            }
            else
            {
                // Null or zero-length data counts as failure and nothing is logged.
                success = false;
            }
        }

    }

}
