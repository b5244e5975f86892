/*
 * Fetches the credit card types the server accepts. The request is a fixed path on the session
 * host, and both getPost and getPostNameValuePair return null. The nested response reads the JSON
 * reply's result array and builds one CreditCardTypeEntity per element from its name and value
 * strings. After parseFrom, callers check success before using getmCreditTypeList. On failure they
 * read errorMsg and errorCode instead.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CreditCardTypeEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardTypeListRequest implements IxnorixRequest {
    public CreditCardTypeListRequest(Context context) {

    }

    /**
     * A no-op; nothing about this request changes between calls.
     */
    public void setData() {

    }

    @Override
    public String getUrl() {
        String url = "pay/creditcard_types";
        // The path is appended without a separator, so the host must supply the trailing one.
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

    public static final class CreditCardTypeListResponse extends IxnorixResponse {
        /**
         * Starts empty and grows only through parseFrom, so repeated parses on one instance
         * accumulate entries.
         */
        private List<CreditCardTypeEntity> mCreditTypeList = new ArrayList<CreditCardTypeEntity>();

        public CreditCardTypeListResponse(Context context) {
            super(context);
        }

        /**
         * Returns the list itself, so callers see, and can change, the parsed entries.
         */
        public List<CreditCardTypeEntity> getmCreditTypeList() {
            return mCreditTypeList;
        }

        @Override
        public void parseFrom(byte[] data) {
            // A null or empty body is a failure, and errorMsg and errorCode stay unset.
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // A reply without a success key falls through to the failure branch.
                    if (jsonObject.has("success")
                            && jsonObject.getBoolean("success")) {
                        // get the node 'result', it's a json array
                        if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                            JSONArray jsArray = jsonObject.getJSONArray("result");
                            if (jsArray.length() != 0) {
                                for (int i = 0; i < jsArray.length(); i++) {
                                    CreditCardTypeEntity creditCardType = new CreditCardTypeEntity();
                                    JSONObject obj = jsArray.getJSONObject(i);
                                    // getString throws when name or value is missing. Entries
                                    // parsed before that element stay in the list while success
                                    // becomes false.
                                    creditCardType.setName(obj.getString("name"));
                                    creditCardType.setValue(obj.getString("value"));
                                    mCreditTypeList.add(creditCardType);
                                }
                            }
                        }

                        // This holds even when result is missing, null or an empty array, so
                        // success can come with an empty list.
                        this.success = true;
                    } else {
                        this.success = false;
                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            // The failure payload must be an object holding errorMsg and an
                            // integer code; otherwise the exception handler marks failure without
                            // those details.
                            JSONObject error = jsonObject.getJSONObject("result");
                            this.errorMsg = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // Every JSONException, from the top-level parse or from any field, ends here
                    // as a plain failure.
                    e.printStackTrace();
                    this.success = false;
                }
            } else {
                this.success = false;
            }
        }
    }

}
