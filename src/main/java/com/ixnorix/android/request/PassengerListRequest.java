/*
 * Fetches a page of saved passengers and rebuilds each JSON entry as a PassengerEntity field by
 * field. setData supplies page and limit for the query string. PassengerListResponse.parseFrom
 * expects result to be an array of passenger objects and reads each one with the lenient opt
 * getters, so partial records still produce entities. Failed replies copy errorMsg and code from
 * result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PassengerEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengerListRequest implements HttpRequest {

    /**
     * Boxed Integers: if setData never runs or passes null, string concatenation writes the text
     * "null" into the URL.
     */
    private Integer page;
    private Integer limit;

    public PassengerListRequest(Context context) {
    }

    public void setData(Integer page, Integer limit) {
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // Example: page 1 and limit 20 give "fqt/list?page=1&limit=20" after the host.
        return ItripClient.getItripRequestHost() + "fqt/list" + "?page=" + page + "&limit=" + limit;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    @Override
    public int getHttpMode() {
        return 0;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class PassengerListResponse extends BaseResponse {
        /**
         * Created once and appended to by parseFrom without clearing, so parsing twice on one
         * instance repeats every passenger.
         */
        private ArrayList<PassengerEntity> passengers = new ArrayList<PassengerEntity >();

        public PassengerListResponse(Context context) {
            super(context);
        }

        public ArrayList<PassengerEntity> getPassengers() {
            return passengers;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData="
                        + jsonData);
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.has("success") && json.getBoolean("success")) {
                        if (json.has("result") && !json.isNull("result")) {
                            // result must be an array here; an object or other value makes
                            // getJSONArray throw and the reply counts as failed.
                            JSONArray jsonArray = json
                                    .getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    PassengerEntity passengerEntity = new PassengerEntity();
                                    // A non-object element throws, ending the loop in the catch
                                    // with the passengers added so far kept and success false.
                                    JSONObject jsonPassenger = jsonArray.getJSONObject(i);
                                    // The opt getters do not throw for absent keys: a missing
                                    // string becomes "" and a missing id becomes 0.
                                    passengerEntity.setBirthday(jsonPassenger.optString("birthday"));
                                    passengerEntity.setCellphone(jsonPassenger.optString("cellphone"));
                                    passengerEntity.setEmail(jsonPassenger.optString("email"));
                                    passengerEntity.setEnFamilyName(jsonPassenger.optString("enFamilyName"));
                                    passengerEntity.setEnGivenName(jsonPassenger.optString("enGivenName"));
                                    // Height and weight are stored from their string forms, while
                                    // the add request sends them back through String.valueOf.
                                    passengerEntity.setHeight(jsonPassenger.optString("height"));
                                    passengerEntity.setId(jsonPassenger.optInt("id"));
                                    passengerEntity.setIdentitycard(jsonPassenger.optString("identitycard"));
                                    passengerEntity.setPassport(jsonPassenger.optString("passport"));
                                    passengerEntity.setSex(jsonPassenger.optString("sex"));
                                    passengerEntity.setWeight(jsonPassenger.optString("weight"));
                                    passengerEntity.setNameZh(jsonPassenger.optString("nameZh"));
                                    passengers.add(passengerEntity);
                                }
                            }
                        }
                        // Also set when result is missing or null, leaving the list empty.
                        this.success = true;
                    } else {
                        this.success = false;
                        // If result lacks errorMsg or code, the catch keeps success false.
                        if (json.has("success") && !json.getBoolean("success")) {
                            JSONObject error = json.getJSONObject("result");
                            this.errorMessage = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.success = false;
                }

            } else {
                this.success = false;
            }
        }
    }
}
