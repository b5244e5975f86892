/*
 * Searches resorts by keyword near a given airport and parses the reply into a list of
 * CityWithResortEntity groups. setData must precede getUrl, which concatenates the encoded key,
 * the airport id, the page and the limit into the query. The response deserializes the result
 * array with JsonUtils, replacing its list. getCount totals the resorts across all city groups.
 * Parsing also sets the inherited success, errorMessage and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CityWithResortEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ResortSearchRequest implements HttpRequest {

    private String searchKey;

    private int page;

    private int limit;

    private String airportId;

    public ResortSearchRequest(final Context context) {
    }

    public void setData(final String searchKey, final String airportId, final int page,
            final int limit) {
        // Only the search key is encoded; airportId goes into the URL exactly as given.
        this.searchKey = URLEncoder.encode(searchKey);
        this.airportId = airportId;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // Example: key "ski", airportId "7", page 1, limit 20 gives
        // transfer/resortsearch?searchKey=ski&airportId=7&page=1&limit=20.
        String url = "transfer/resortsearch?searchKey=" + searchKey + "&airportId="
                + airportId + "&page=" + page + "&limit=" + limit;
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

    public static final class ResortSearchResponse extends BaseResponse {

        private List<CityWithResortEntity> resorts;

        public ResortSearchResponse(final Context mContext) {
            super(mContext);
            // Starts empty, so getResorts and getCount work before any parse and getCount returns
            // 0 then.
            resorts = new ArrayList<CityWithResortEntity>();
        }

        public List<CityWithResortEntity> getResorts() {
            return resorts;
        }

        /**
         * Total number of resorts over all cities.
         */
        public int getCount() {
            // Sums the sizes of each city's resort list: cities holding 3 and 2 resorts give 5. It
            // counts only the groups stored by the last successful parse.
            int count = 0;
            for (CityWithResortEntity e : resorts) {
                count += e.getResorts().size();
            }
            return count;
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
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        // Reassigned rather than appended, so each parse replaces earlier city
                        // groups.
                        resorts = JsonUtils.deserializeList(jsonObject.getString("result"),
                                CityWithResortEntity.class);
                    }
                    // A missing or null result still reports success and keeps the previous
                    // groups.
                    success = true;
                } else {
                    success = false;
                    // Error details are read only for an explicit false. A malformed result object
                    // falls to the catch with success false.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject resultJsonObject;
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
