package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.SearchMoneyTpyeListEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the currency list from a fixed URL that takes no query parameters.
 */
public class MoneyTyoeListRequst implements IxnorixRequest {


    private String callback;

    public void setData(String callback) {
        this.callback = callback;
    }

    public MoneyTyoeListRequst(Context context) {

    }

    @Override
    public String getUrl() {

        String urltmp = "/profile/currencyInfo";

        return IxnorixSession.getItripRequestHost() + urltmp;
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

    public static final class SearchMoneyTypeResult extends IxnorixResponse {

        /**
         * Starts as an empty entity and keeps it when Gson fails below, so the getter does not
         * return null.
         */
        private SearchMoneyTpyeListEntity searchMoneyTpyeListEntity = new SearchMoneyTpyeListEntity();

        public SearchMoneyTpyeListEntity getSearchMoneyTpyeListEntity() {
            return searchMoneyTpyeListEntity;
        }

        public SearchMoneyTypeResult(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] result) {
            if (result != null && result.length != 0) {
                String jsonData = new String(result);
                LogUtils.d("response", getClass()
                        .getName() + ".JsonData=" + jsonData);

                try {
                    JSONObject dataJson = new JSONObject(jsonData);
                    if (dataJson.has("success") && dataJson.getBoolean("success")) {
                        // 确认result为数组，否则抛出JSONException
                        dataJson.getJSONArray("result");
                        try {
                            // Gson reads the whole response, success and result together, not just
                            // the result array. The entity's fields must therefore match the
                            // top-level keys.
                            searchMoneyTpyeListEntity = new Gson().fromJson(dataJson.toString(), SearchMoneyTpyeListEntity.class);
                        } catch (Exception e) {
                            // A Gson failure is only printed here. success is still set true, with
                            // the entity left as it was.
                            e.printStackTrace();
                        }
                        success = true;
                    } else {
                        success = false;
                        if (dataJson.has("success")) {
                            boolean success = dataJson.getBoolean("success");
                            if (!success) {
                                // A failure body must be an object with errorMsg and code.
                                // Otherwise the catch below sets success false.
                                JSONObject errorBody = dataJson.getJSONObject("result");
                                errorMsg = errorBody.getString("errorMsg");
                                errorCode = errorBody.getInt("code");
                            }
                        }
                    }
                } catch (JSONException e) {
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }


}
