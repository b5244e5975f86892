/*
 * Posts a single birthday value to "user/update/birthday" and reads back whether the server
 * accepted it. setData stores the value, getPostNameValuePair sends it as the "birthday" form
 * field, and the nested response maps the JSON reply onto the inherited success, errorMsg and
 * errorCode fields.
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

public class UserUpdateBirthdayRequest  implements IxnorixRequest {
    private String mBirthday;

    public UserUpdateBirthdayRequest(Context context)
    {
    }

    @Override
    public String getUrl()
    {
        String query = "user/update/birthday";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost()
    {
        return null;
    }

    /**
     * The value is posted exactly as given; this class does no format check or conversion.
     */
    public void setData(String mBirthday)
    {
        this.mBirthday = mBirthday;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair()
    {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // The pair is always added, so a birthday that was never set is sent as a null value
        // rather than left out.
        nameValues.add(new BasicNameValuePair("birthday", mBirthday));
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

    public static final class UserUpdateBirthdayResponse extends IxnorixResponse
    {
        public UserUpdateBirthdayResponse(Context context)
        {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] data)
        {
            if (data != null && data.length != 0)
            {
                // Decoded with the platform default charset; the full text is logged under the
                // "response" tag before parsing.
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try
                {
                    JSONObject jo = new JSONObject(jsonStr);
                    // When "success" is true, the outcome is the boolean in "result", so
                    // {"success":true,"result":false} still ends as false.
                    if(jo.has("success") && jo.getBoolean("success")) {
                        success = jo.getBoolean("result");
                    } else {
                        success =false;
                        // Only an explicit "success":false reads the error object; a reply missing
                        // the key stays false with no message or code.
                        if(jo.has("success") && !jo.getBoolean("success")){
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                }
                catch (JSONException e)
                {
                    // Malformed text, a non-boolean field or a non-object error "result" all end
                    // here as false.
                    success = false;
                }
            }
            else
            {
                success = false;
            }
        }

    }

}
