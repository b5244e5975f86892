/*
 * Logs in with an area code, a phone number and an SMS code, posting them as form fields to the
 * same login/sms path that SmsLoginRequest2 uses. setData stores the values, and
 * getPostNameValuePair adds the push id only when it is present.
 * SmsLoginWithAreaCodeResponse.parseFrom deserializes a successful "result" into a UserInfoEntity
 * for getUserInfoEntity, and sets the success flag and the error fields from BaseResponse.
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

public class SmsLoginWithAreaCodeRequest implements HttpRequest
{

    public SmsLoginWithAreaCodeRequest(Context context)
    {
    }

    /**
     * The arguments come in the order number, area code, code, push id, which differs from the
     * order of the form fields. Call this before the form is built.
     */
    public void setData(String phoneNum, String phoneCode, String smsCode,
            String clientPushId)
    {
        this.phoneNum = phoneNum;
        this.phoneCode = phoneCode;
        this.smsCode = smsCode;
        this.clientPushId = clientPushId;

    }

    @Override
    public String getUrl()
    {
        String url;
        url = ItripClient.getItripRequestHost();

        // Same path as SmsLoginRequest2; the only difference in what is sent is the phoneCode
        // field.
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
        // The area code is sent first, then the number and the code. Each of them is sent even
        // when null.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("phoneCode", phoneCode));
        nameValuePairs.add(new BasicNameValuePair("phoneNum", phoneNum));
        nameValuePairs.add(new BasicNameValuePair("smsCode", smsCode));
        // A null or "" push id is left out, so the form has either three or four fields.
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

    private String phoneNum;
    private String smsCode;
    private String clientPushId;
    private String phoneCode;

    public static final class SmsLoginWithAreaCodeResponse extends BaseResponse
    {
        public SmsLoginWithAreaCodeResponse(Context context)
        {
            super(context);
            this.context = context;
        }

        public UserInfoEntity getUserInfoEntity()
        {
            return userInfo;
        }

        @Override
        public void parseFrom(byte[] data)
        {
            // Empty input marks failure and leaves userInfo and the error fields unchanged.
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
                // The outer flag alone decides success. The "result" text is then deserialized,
                // and success is set true only after that assignment.
                if (jobj.has("success") && jobj.getBoolean("success"))
                {
                    String result = jobj.getString("result");
                    userInfo = JsonUtils.deserialize(result, UserInfoEntity.class);
                    success = true;
                }
                else
                {
                    success = false;
                    // The code and message are read from the nested "result" object only when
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
                // Any JSON error, including a missing "result", ends as a failed login.
                success = false;
            }
        }

        /**
         * Null until a successful reply; read through getUserInfoEntity.
         */
        private UserInfoEntity userInfo;

    }

}
