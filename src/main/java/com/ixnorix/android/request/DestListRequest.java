/*
 * Fetches the list of destinations. The request is a fixed path on the session host and carries no
 * body. The nested response checks success, passes the result text to JsonUtils, and gets back a
 * list of StateEntity that getStateList exposes. On failure it reads errorMsg and errorCode from
 * the result object instead. Callers check success after parseFrom before using either.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.StateEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DestListRequest implements IxnorixRequest {
    public DestListRequest(Context context) {
    }

    /**
     * No parameters; every request built here asks for the same path.
     */
    public void setData() {
    }

    @Override
    public String getUrl() {
        String url = "dest/list";
        // The host is followed directly by the path, with no separator added.
        return IxnorixSession.getItripRequestHost() + url;
    }

    @Override
    public String getPost() {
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

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    public static final class DestListResponse extends IxnorixResponse {
        /**
         * Begins as an empty list and is only swapped out when a successful reply has a non-null
         * result.
         */
        private List<StateEntity> stateList = new ArrayList<StateEntity>();

        public DestListResponse(Context context) {
            super(context);
        }

        /**
         * Returns the stored list reference: either the initial empty list or the one JsonUtils
         * produced.
         */
        public List<StateEntity> getStateList() {
            return stateList;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty body is a failure with no error details set.
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // A reply lacking the success key counts as failure, and its error fields are
                    // then skipped.
                    if (jsonObject.has("success")
                            && jsonObject.getBoolean("success")) {
                        if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                            // The result is read as text and handed whole to JsonUtils. The
                            // returned list replaces the old one, so earlier contents are dropped.
                            String resultString = jsonObject.getString("result");
                            stateList = JsonUtils.deserializeList(resultString, StateEntity.class);
                        }
                        // Success is recorded even when result is missing or null, and the
                        // previous list is left unchanged.
                        this.success = true;
                    } else {
                        this.success = false;
                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            // The failure payload has to be an object with errorMsg and an integer
                            // code; any mismatch throws into the handler below.
                            JSONObject error = jsonObject.getJSONObject("result");
                            this.errorMsg = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Every JSONException is reduced to success being false. errorMsg and
                    // errorCode keep whatever values they already had.
                    this.success = false;
                }
            } else {
                this.success = false;
            }
        }
    }

}
