/*
 * Adds a passenger by sending its fields as form name-value pairs to the fqt add endpoint and
 * takes the boolean result of the reply as the outcome. setData must be called first, because
 * getPostNameValuePair reads every field of the stored PassengerEntity. Unsuccessful replies copy
 * errorMsg and code from result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PassengerEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengerAddRequest implements HttpRequest {

    private PassengerEntity passenger;

    public PassengerAddRequest(Context context) {
    }

    public void setData(PassengerEntity passenger) {
        this.passenger = passenger;
    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "fqt/add";
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        // With no passenger set, the first getter call throws NullPointerException; each value is
        // sent as the entity returns it, and only height and weight go through String.valueOf.
        List<NameValuePair> postNameValuePair = new ArrayList<NameValuePair>();
        postNameValuePair.add(new BasicNameValuePair("nameZh", passenger.getNameZh()));
        postNameValuePair.add(new BasicNameValuePair("enFamilyName", passenger.getEnFamilyName()));
        postNameValuePair.add(new BasicNameValuePair("enGivenName", passenger.getEnGivenName()));
        postNameValuePair.add(new BasicNameValuePair("birthday", passenger.getBirthday()));
        postNameValuePair.add(new BasicNameValuePair("sex", passenger.getSex()));
        postNameValuePair.add(new BasicNameValuePair("email", passenger.getEmail()));
        postNameValuePair.add(new BasicNameValuePair("cellphone", passenger.getCellphone()));
        postNameValuePair.add(new BasicNameValuePair("identitycard", passenger.getIdentitycard()));
        postNameValuePair.add(new BasicNameValuePair("passport", passenger.getPassport()));
        postNameValuePair.add(new BasicNameValuePair("height", String.valueOf(passenger.getHeight())));
        postNameValuePair.add(new BasicNameValuePair("weight", String.valueOf(passenger.getWeight())));
        return postNameValuePair;
    }

    @Override
    public int getHttpMode() {
        // 2 is returned by the two requests here that supply a name-value body, while those with
        // null bodies return 0.
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class PassengerAddResponse extends BaseResponse {

        public PassengerAddResponse(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.has("success") && json.getBoolean("success")) {
                        // The outcome comes from result, not from the envelope flag, so
                        // success:true with result:false still reports failure; a missing result
                        // throws and lands in the catch.
                        this.success = json.getBoolean("result");
                    } else {
                        this.success = false;
                        // A result object without errorMsg or code throws and the catch keeps
                        // success false.
                        if (json.has("success") && !json.getBoolean("success")) {
                            JSONObject error = json.getJSONObject("result");
                            this.errorMessage = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Unlike most parsers here, the catch prints nothing.
                    this.success = false;
                }

            } else {
                this.success = false;
            }
        }
    }
}
