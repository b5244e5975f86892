/*
 * Requests search completions for a keyword and parses a reply whose result holds a numeric type
 * and a data array. setKeyWord must be called before getUrl, which URI-encodes the word into the
 * kw parameter. parseFrom chooses the parse by type. Types 2 and 3 go through Gson, using
 * TypeToken subclasses that carry the generic element type, while type 1 is read by hand into a
 * list of strings. The entity is exposed through a public field and its accessors, alongside the
 * inherited success, errorMessage and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.net.Uri;

import com.ixnorix.android.phone.provider.entity.SearchCompletionEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCompletionRequest implements HttpRequest {

    private String keyWord;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public String getUrl() {
        // Uri.encode escapes a space as %20, so "new york" becomes kw=new%20york after the request
        // host.
        return ItripClient.getItripRequestHost() + "search/completion?kw=" + Uri.encode(keyWord);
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
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    public final static class SearchCompletionResponse extends BaseResponse {
        /**
         * The generic argument depends on which type branch ran (Lenovo, String or CountrInfo), so
         * callers must check the entity's type before reading its data.
         */
        public SearchCompletionEntity searchCompletionEntity;

        public SearchCompletionEntity getSearchCompletionEntity() {
            return searchCompletionEntity;
        }

        public void setSearchCompletionEntity(SearchCompletionEntity searchCompletionEntity) {
            this.searchCompletionEntity = searchCompletionEntity;
        }

        public SearchCompletionResponse(final Context context) {
            super(context);
        }

        @Override
        public void parseFrom(final byte[] content) { // {"success":true,"result":{"type":2
                                                      // ,"data":[{}]}}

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

                if (jsonObject.has("success")
                        && jsonObject.getBoolean("success")) {
                    try {
                        if (jsonObject.has("result")
                                && !jsonObject.isNull("result")) {
                            JSONObject result = jsonObject
                                    .getJSONObject("result");
                            // Gson parses the whole result text, and the TypeToken subclass
                            // supplies the full generic type so data items become Lenovo objects
                            // rather than generic maps.
                            if (result.has("type")
                                    && result.getInt("type") == 2) {
                                searchCompletionEntity = new SearchCompletionEntity<SearchCompletionEntity.Lenovo>();
                                searchCompletionEntity = new Gson()
                                        .fromJson(
                                                jsonObject.getString("result"),
                                                new SearchCompletionLenovoType(this).getType());
                            } else if (result.has("type")
                                    && result.getInt("type") == 1) {
                                // Type 1 is built by hand: the entity is created, its type set to
                                // 1, and each array element read as a string into data1. For
                                // example, {"type":1,"data":["a","b"]} gives data1 [a, b].
                                searchCompletionEntity = new SearchCompletionEntity<String>();
                                searchCompletionEntity
                                        .setType(1);
                                List<String> data = new ArrayList<>();
                                JSONArray jsonArray = result
                                        .getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getString turns non-string elements such as numbers into
                                    // text, so ["x",5] yields "x" and "5".
                                    data.add(result.getJSONArray("data")
                                            .getString(i));
                                }
                                searchCompletionEntity.setData1(data);
                            } else if (result.has("type")
                                    && result.getInt("type") == 3) {
                                // Type 3 works like type 2 but with CountrInfo items, captured by
                                // the country TypeToken.
                                searchCompletionEntity = new SearchCompletionEntity<SearchCompletionEntity.CountrInfo>();
                                searchCompletionEntity = new Gson()
                                        .fromJson(
                                                jsonObject.getString("result"),
                                                new SearchCompletionCountryType(this).getType());
                            }

                        }
                        // A missing or null result, or any type other than 1, 2 or 3, leaves
                        // searchCompletionEntity as it was and still reports success.
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        success = false;
                    }

                } else {
                    success = false;
                    if (jsonObject.has("success")
                            && !jsonObject.getBoolean("success")) {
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
