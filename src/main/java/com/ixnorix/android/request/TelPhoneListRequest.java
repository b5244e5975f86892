/*
 * Builds the request for the customer-service list endpoint and turns its JSON reply into a list
 * of KefuEntity entries. The outer class only supplies the URL, a "high" priority, null POST data
 * and mode 0; its constructor and setData do nothing. The nested response class fills its list in
 * parseFrom, adding up to three entries in a fixed order: agoravoice as type 3, xiaoneng as type 1
 * and telephone as type 2. It sets the inherited success flag, and when the server reports failure
 * it copies errorMsg and code out of result.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelPhoneListRequest implements IxnorixRequest {
    public TelPhoneListRequest(Context context) {
    }

    public void setData() {
    }

    public String getUrl() {
        // The path is appended directly to the host from IxnorixSession, so the host value must
        // end where this path can follow it.
        String api = "config/customerService/list";
        return IxnorixSession.getItripRequestHost() + api;
    }

    public static final class TelPhoneListResponse extends IxnorixResponse {
        /**
         * Created empty in the constructor, so it is never null; parseFrom appends to it without
         * clearing.
         */
        private List<KefuEntity> mTelPhoneList;

        public TelPhoneListResponse(Context context) {
            super(context);
            this.mTelPhoneList = new ArrayList<KefuEntity>();
        }

        /**
         * Returns the live list, so callers see and can change the parsed entries.
         */
        public List<KefuEntity> getmTelPhoneList() {
            return mTelPhoneList;
        }

        public void parseFrom(byte[] data) {
            // A null or zero-length body fails without setting errorMsg or errorCode.
            if (null == data || 0 == data.length) {
                success = false;
                return;
            }
            // Decodes with the platform default charset.
            String jsonData = new String(data);
            LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject json = new JSONObject(jsonData);
                // Only a present, true success key takes this branch; a missing key or false goes
                // to the else branch.
                if (null != json && json.has("success") && json.getBoolean("success")) {
                    // A successful reply with a missing or null result still ends with success
                    // true and an empty list.
                    if (null != json && json.has("result") && !json.isNull("result")) {
                        JSONObject jsResult = json.getJSONObject("result");
                        if (null != jsResult) {
                            // The order of these three blocks sets the order of entries in the
                            // list, for example agoravoice first when all three are present.
                            if (null != jsResult && jsResult.has("agoravoice") && !jsResult.isNull("agoravoice")) {
                                JSONObject jsAgoraVoice = jsResult.getJSONObject("agoravoice");
                                KefuEntity telPhone = new KefuEntity();
                                // Title, detail and isRecommend are optional here; a missing key
                                // leaves the entity's default.
                                telPhone.setType(3);
                                if (jsAgoraVoice.has("title")) {
                                    telPhone.setTitle(jsAgoraVoice.getString("title"));
                                }
                                if (jsAgoraVoice.has("detail")) {
                                    telPhone.setDetail(jsAgoraVoice.getString("detail"));
                                }
                                if (jsAgoraVoice.has("isRecommend")) {
                                    telPhone.setIsRecommend(jsAgoraVoice.getBoolean("isRecommend"));
                                }
                                mTelPhoneList.add(telPhone);
                            }
                            if (null != jsResult && jsResult.has("xiaoneng") && !jsResult.isNull("xiaoneng")) {
                                JSONObject jsXiaoNeng = jsResult.getJSONObject("xiaoneng");
                                KefuEntity telPhone = new KefuEntity();
                                // Type 1 marks the xiaoneng entry, which is the only one that can
                                // carry groups.
                                telPhone.setType(1);
                                if (jsXiaoNeng.has("title")) {
                                    telPhone.setTitle(jsXiaoNeng.getString("title"));
                                }
                                if (jsXiaoNeng.has("detail")) {
                                    telPhone.setDetail(jsXiaoNeng.getString("detail"));
                                }
                                if (jsXiaoNeng.has("isRecommend")) {
                                    telPhone.setIsRecommend(jsXiaoNeng.getBoolean("isRecommend"));
                                }
                                // A present but empty group array leaves setGroup uncalled. Each
                                // element needs title and groupId, or getString throws and the
                                // catch sets success false; entries added before that stay in the
                                // list.
                                if (jsXiaoNeng.has("group")) {
                                    JSONArray jsArray = jsXiaoNeng.getJSONArray("group");
                                    if (0 != jsArray.length()) {
                                        List<XNGroupEntity> groups = new ArrayList<XNGroupEntity>();
                                        for (int j = 0; j < jsArray.length(); j++) {
                                            JSONObject obj = jsArray.getJSONObject(j);
                                            XNGroupEntity group = new XNGroupEntity();
                                            group.setTitle(obj.getString("title"));
                                            group.setGroupId(obj.getString("groupId"));
                                            groups.add(group);
                                        }
                                        telPhone.setGroup(groups);
                                    }
                                }
                                mTelPhoneList.add(telPhone);
                            }
                            // The telephone value must be a JSON array, or getJSONArray throws and
                            // parsing stops as a failure.
                            if (null != jsResult && jsResult.has("telephone") && !jsResult.isNull("telephone")) {
                                KefuEntity kefuEntity = new KefuEntity();
                                // An empty string title is treated like a missing one and not set.
                                if (jsResult.has("telephoneTitle") && !TextUtils.isEmpty(jsResult.getString("telephoneTitle"))) {
                                    kefuEntity.setTitle(jsResult.getString("telephoneTitle"));
                                }
                                if (jsResult.has("telephoneDetail") && !TextUtils.isEmpty(jsResult.getString("telephoneDetail"))) {
                                    kefuEntity.setDetail(jsResult.getString("telephoneDetail"));
                                }
                                kefuEntity.setType(2);
                                JSONArray jsArray = jsResult.getJSONArray("telephone");
                                List<KefuEntity.TelPhoneEntity> phones = new ArrayList<KefuEntity.TelPhoneEntity>();
                                // With an empty array, setPhones is not called but the type 2
                                // entry is still added.
                                if (0 != jsArray.length()) {
                                    for (int j = 0; j < jsArray.length(); j++) {
                                        KefuEntity.TelPhoneEntity phone = new KefuEntity.TelPhoneEntity();
                                        JSONObject obj = jsArray.getJSONObject(j);
                                        phone.setCountry(obj.getString("country"));
                                        JSONArray telArray = obj.getJSONArray("telPhone");
                                        List<String> telList = new ArrayList<String>();
                                        // A country whose telPhone array is empty still gets an
                                        // empty list rather than null.
                                        if (0 != telArray.length()) {
                                            for (int k = 0; k < telArray.length(); k++) {
                                                telList.add(telArray.getString(k));
                                            }
                                        }
                                        phone.setTelephones(telList);
                                        phones.add(phone);
                                    }
                                    kefuEntity.setPhones(phones);
                                }
                                mTelPhoneList.add(kefuEntity);
                            }
                        }
                    }
                    success = true;
                } else {
                    success = false;
                    // Error details are read only when success is present and false, so a reply
                    // without a success key fails with the old errorMsg and errorCode. Here result
                    // must be an object holding errorMsg and an integer code, or the catch below
                    // runs.
                    if (json.has("success") && !json.getBoolean("success")) {
                        JSONObject jsonerror = json.getJSONObject("result");
                        errorMsg = jsonerror.getString("errorMsg");
                        errorCode = jsonerror.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any malformed or missing required field marks failure, even when some entries
                // were already added.
                success = false;
            }
        }
    }

    @Override
    public String getPriority() {
        // The request always reports a "high" priority.
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        // No form parameters are sent with this request.
        return null;
    }

    @Override
    public String getPost() {
        // No raw POST body is supplied either.
        return null;
    }

    @Override
    public int getHttpMode() {
        // Mode 0 is returned without any condition.
        return 0;
    }
}
