/*
 * Deletes a stored passenger by posting only its numeric id to the fqt delete endpoint and reports
 * the reply's boolean result as success. The caller must pass the passenger through setData before
 * the body is built. Failed replies copy errorMsg and code from result.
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

public class PassengerDeleteRequest implements HttpRequest {

    private PassengerEntity passenger;

    public PassengerDeleteRequest(Context context) {
    }

    public void setData(PassengerEntity passenger) {
        this.passenger = passenger;
    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "fqt/delete";
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> postNameValuePair = new ArrayList<NameValuePair>();
        // Only the id is sent; e.g. an entity with id 15 produces the pair id=15, and a null
        // passenger throws NullPointerException here.
        postNameValuePair.add(new BasicNameValuePair("id", String.valueOf(passenger.getId())));
        return postNameValuePair;
    }

    @Override
    public int getHttpMode() {
        // Same mode as the add request, the other one here that sends a name-value body.
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class PassengerDeleteResponse extends BaseResponse {

        public PassengerDeleteResponse(Context context) {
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
                        // success mirrors the boolean result, so a successful envelope with result
                        // false still counts as failure; a missing result throws into the catch.
                        this.success = json.getBoolean("result");
                    } else {
                        this.success = false;
                        if (json.has("success") && !json.getBoolean("success")) {
                            JSONObject error = json.getJSONObject("result");
                            this.errorMessage = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // No stack trace is printed on a parse error.
                    this.success = false;
                }

            } else {
                this.success = false;
            }
        }
    }
}
