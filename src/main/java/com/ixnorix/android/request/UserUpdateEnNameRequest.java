/*
 * Sends an English family name and given name to "user/update/name/en" and parses the JSON
 * outcome. Callers set both names through setData, and the request is then read through getUrl and
 * getPostNameValuePair. The nested response fills the inherited success, errorMsg and errorCode
 * fields from the reply bytes.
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

public class UserUpdateEnNameRequest implements IxnorixRequest {

    private String mFamilyName;
    private String mGivenName;

    public UserUpdateEnNameRequest(Context context) {
    }

    @Override
    public String getUrl() {
        String query = "user/update/name/en";
        String url = IxnorixSession.getItripRequestHost() + query;
        return url;
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * The family name comes first and the given name second, which is also the order in which the
     * pairs are posted.
     */
    public void setData(String mFamilyName, String mGivenName) {
        this.mFamilyName = mFamilyName;
        this.mGivenName = mGivenName;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // Both pairs are always added, so a name that was never set is posted as a null value.
        nameValues.add(new BasicNameValuePair("familyName", mFamilyName));
        nameValues.add(new BasicNameValuePair("givenName", mGivenName));
        return nameValues;
    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class UserUpdateEnNameResponse extends IxnorixResponse {
        public UserUpdateEnNameResponse(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Null or zero-length data skips logging and parsing and only records failure.
            if (data != null && data.length != 0) {
                String jsonStr = new String(data);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonStr);
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if(jo.has("success") && jo.getBoolean("success")) {
                        // For example, {"success":true,"result":true} gives true; if "result" is
                        // not a boolean, getBoolean throws and the catch sets false.
                        success = jo.getBoolean("result");
                    } else {
                        success =false;
                        // For example, {"success":false,"result":{"errorMsg":"m","code":7}} sets
                        // errorMsg to "m" and errorCode to 7; the other paths never clear these
                        // fields.
                        if(jo.has("success") && !jo.getBoolean("success")){
                            JSONObject error = jo.getJSONObject("result");
                            errorMsg = error.getString("errorMsg");
                            errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing errorMsg or code ends as false.
                    success = false;
                }
            } else {
                success = false;
            }
        }

    }

}
