/*
 * Fetches the account types a reward can be paid to and parses them into Account objects with
 * their form rows. getUrl adds isRefresh as true or false. WinAccountResponse reads the result
 * array with Gson into Account, AccountParam and PickerData, whose private fields have no setters
 * and are filled only through Gson's reflection.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET reward/accounts?isRefresh=: the account types a reward can be paid to, each with the form
 * parameters that reward/apply expects for it.
 */
public class WinAccountRequest implements HttpRequest {

    /**
     * Defaults to false, so an instance used without setData asks with isRefresh=false.
     */
    private boolean isRefresh;

    /**
     * The context argument is not kept.
     */
    public WinAccountRequest(Context context) {
    }

    public void setData(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    public String getUrl() {
        // A boolean concatenates as its text: setData(true) gives reward/accounts?isRefresh=true.
        return ItripClient.getItripRequestHost() + "reward/accounts?isRefresh=" + isRefresh;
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

    /**
     * One account type: type is sent back as the "type" pair, name is the tab title.
     */
    public static class Account implements Serializable {
        /**
         * Gson fills this from the reply; the class offers only getters.
         */
        private String type;
        private String name;
        /**
         * Null if the reply has no params key for this account.
         */
        private List<AccountParam> params;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public List<AccountParam> getParams() {
            return params;
        }
    }

    /**
     * One form row. inputType 2 is a picker over pickerDataArr, 3 a card expiry date, 1 a number
     * field, anything else a text field; attr is the name of the pair sent for the row.
     */
    public static class AccountParam implements Serializable {
        private String attr;
        private String show;
        private String value;
        private String holder;
        /**
         * A primitive int, so a missing inputType reads 0 and falls under the text-field case.
         */
        private int inputType;
        private boolean editable;
        /**
         * Null when the reply omits it.
         */
        private ArrayList<PickerData> pickerDataArr;

        public String getAttr() {
            return attr;
        }

        public String getShow() {
            return show;
        }

        public String getValue() {
            return value;
        }

        public String getHolder() {
            return holder;
        }

        public int getInputType() {
            return inputType;
        }

        public boolean isEditable() {
            return editable;
        }

        public ArrayList<PickerData> getPickerDataArr() {
            return pickerDataArr;
        }
    }

    public static class PickerData implements Serializable {
        private String type;
        private String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    public static final class WinAccountResponse extends BaseResponse {

        /**
         * Starts as an empty list and is only ever replaced by a new ArrayList, so getAccounts
         * never returns null, even before parsing or after a failure.
         */
        private List<Account> accounts = new ArrayList<Account>();

        public WinAccountResponse(Context context) {
            super(context);
        }

        public List<Account> getAccounts() {
            return accounts;
        }

        /**
         * result is the array of accounts.
         */
        @Override
        public void parseFrom(byte[] data) {
            // A null or empty body fails and keeps the previous list.
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject json = new JSONObject(jsonData);
                if (json.has("success") && json.getBoolean("success")) {
                    // getJSONArray throws JSONException when result is missing or is not an array,
                    // which marks failure and leaves accounts as it was.
                    Account[] list = new Gson().fromJson(json.getJSONArray("result").toString(), Account[].class);
                    // Arrays.asList is fixed-size, so copying into an ArrayList gives callers a
                    // list they can add to or remove from.
                    accounts = new ArrayList<Account>(Arrays.asList(list));
                    success = true;
                } else {
                    success = false;
                    if (json.has("success") && !json.getBoolean("success")) {
                        // On an explicit false, result is an object rather than the array, and it
                        // holds errorMsg and code.
                        JSONObject errObj = json.getJSONObject("result");
                        errorMessage = errObj.getString("errorMsg");
                        errorCode = errObj.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        }
    }
}
