/*
 * Builds a paged airport search request whose parameters all travel in the URL query, and parses
 * the JSON reply into a list of AirPortEntity objects. A caller must call setData before getUrl,
 * because getUrl concatenates the stored fields exactly as they are. The nested response class
 * takes the raw reply bytes in parseFrom. It sets the success flag, error message and error code
 * inherited from BaseResponse, and replaces its airport list when a result is present.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.AirPortEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportSearchRequest implements HttpRequest {

    private String searchKey;

    private int page;

    private int limit;

    public AirportSearchRequest(final Context context) {
    }

    public void setData(final String searchKey, final int page, final int limit) {
        // The key is encoded once here so getUrl can splice it in unchanged. URLEncoder uses form
        // encoding, so "san jose" is stored as san+jose.
        this.searchKey = URLEncoder.encode(searchKey);
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // Example: key "san jose", page 1, limit 20 gives
        // transfer/airportsearch?searchKey=san+jose&page=1&limit=20, appended to the host from
        // ItripClient.
        String url = "transfer/airportsearch?searchKey=" + searchKey + "&page=" + page
                + "&limit=" + limit;
        return ItripClient.getItripRequestHost() + url;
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

    public static final class AirportSearchResponse extends BaseResponse {

        private List<AirPortEntity> airports;

        public AirportSearchResponse(final Context mContext) {
            super(mContext);
            // The list exists from construction, so getAirports has a list to return when
            // parseFrom never reaches the deserialize step.
            airports = new ArrayList<AirPortEntity>();
        }

        public List<AirPortEntity> getAirports() {
            return airports;
        }

        @Override
        public void parseFrom(final byte[] content) {
            if (content == null || content.length == 0) {
                success = false;
                return;
            }
            JSONObject jsonObject = null;
            try {
                final String JsonData = new String(content);
                LogUtils.debug("response",
                        getClass().getName() + ".JsonData=" + JsonData);
                jsonObject = new JSONObject(JsonData);
                // A missing success key and an explicit false both take the else branch. Only the
                // explicit false case reads error details.
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        // The field is reassigned rather than appended to, so each successful
                        // parse replaces the previous list.
                        airports = JsonUtils.deserializeList(jsonObject.getString("result"), AirPortEntity.class);
                    }
                    // A missing or null result still counts as success and leaves the list
                    // untouched.
                    success = true;
                } else {
                    success = false;
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject resultJsonObject;
                        // If result is absent or not an object, getJSONObject throws
                        // JSONException. The catch then sets success false without setting
                        // errorMessage or errorCode in this call.
                        resultJsonObject = jsonObject.getJSONObject("result");
                        errorMessage = resultJsonObject.getString("errorMsg");
                        errorCode = resultJsonObject.getInt("code");
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                success = false;
            }

        }

    }

}
