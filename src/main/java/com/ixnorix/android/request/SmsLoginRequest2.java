/*
 * Logs in with a phone number and an SMS code on the login/sms path, and turns a successful reply
 * into a UserInfoEntity. setData fills the three fields. getPostNameValuePair sends the number and
 * the code, plus the push id when there is one. SmsLoginResponse.parseFrom deserializes "result"
 * for getUserInfoEntity. SmsLoginWithAreaCodeRequest posts to the same path with an added
 * phoneCode.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginRequest2 implements HttpRequest
{

    public SmsLoginRequest2(Context context)
    {
    }

    /**
     * The push id may be null or empty. The number and the code are sent even when null, so
     * callers must supply them.
     */
    public void setData(String phoneNum, String smsCode, String clientPushId)
    {
        this.phoneNum = phoneNum;
        this.smsCode = smsCode;
        this.clientPushId = clientPushId;

    }

    @Override
    public String getUrl()
    {
        String url;
        url = ItripClient.getItripRequestHost();

        url += "login/sms";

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
        // The number and the code always come first; the push id follows only when
        // TextUtils.isEmpty says it is neither null nor "".
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("phoneNum", phoneNum));
        nameValuePairs.add(new BasicNameValuePair("smsCode", smsCode));
        if (!TextUtils.isEmpty(clientPushId))
        {
            nameValuePairs.add(new BasicNameValuePair("clientPushId",
                    clientPushId));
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

    private String phoneNum;
    private String smsCode;
    private String clientPushId;

    public static final class SmsLoginResponse extends BaseResponse
    {
        public SmsLoginResponse(Context context)
        {
            super(context);
            this.context = context;
        }

        /**
         * Null until a successful parse. A failed reply leaves the earlier value in place.
         */
        public UserInfoEntity getUserInfoEntity()
        {
            return userInfo;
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
                // success is set only after the entity has been assigned. A missing "result"
                // throws before either of them changes, and the catch sets success false.
                if (jobj.has("success") && jobj.getBoolean("success"))
                {
                    String result = jobj.getString("result");

                    userInfo = JsonUtils.deserialize(result,
                            UserInfoEntity.class);

                    success = true;
                }
                else
                {
                    success = false;
                    // The error details come from the nested "result" object, and only when
                    // "success" is explicitly false.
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
                // Bad JSON, or an error object without errorMsg or code, ends here as a failed
                // login.
                success = false;
            }
        }

        /**
         * Holds the logged-in user's details, deserialized from the reply's "result" text.
         */
        private UserInfoEntity userInfo;

    }

}
