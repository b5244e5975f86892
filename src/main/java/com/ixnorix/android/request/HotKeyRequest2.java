/*
 * Fetches the hot search words for a city with a GET to config/v1/getValue and maps the whole
 * successful JSON reply onto a HotKeyEntity. setData fixes the query parameters and can replace
 * the city id with AppGlobals.pushId. Every non-empty reply body is saved raw in AppPrefs under
 * HOT_KEY before it is parsed, so a copy is kept even when parsing fails.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.HotKeyEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 根据城市获取城市热词
 *
 */
public class HotKeyRequest2 implements HttpRequest {

    private String citySpell;

    /**
     * cityId and countryId start as empty strings, so the URL carries empty values rather than the
     * text null when they are never set.
     */
    private String cityId = "";

    private String countryId = "";

    private boolean useDefaultCity;

    private boolean isMain = false;

    public HotKeyRequest2(Context context) {
    }

    public void setData(String citySpell, boolean useDefaultCity,
                        String countryId, String cityId, boolean isMain) {
        this.citySpell = citySpell;
        this.isMain = isMain;
        this.useDefaultCity = useDefaultCity;

        // Arguments that StringUtils.isEmpty reports as empty leave the previous value in place,
        // so a later setData call with an empty id keeps the id from an earlier call.
        if (!datetime.util.StringUtils.isEmpty(countryId)) {
            this.countryId = countryId;
        }

        if (!datetime.util.StringUtils.isEmpty(cityId)) {
            this.cityId = cityId;
        }

        // This check comes last, so useDefaultCity true overrides any cityId passed in.
        if (useDefaultCity) {
            this.cityId = AppGlobals.pushId;
        }

    }

    /**
     * Values are concatenated without URL encoding, so citySpell and the ids are sent exactly as
     * given.
     */
    @Override
    public String getUrl() {
        //config/v1/getValue?citySpell=sanya&cityId=438&countryId=&isMain=false
        String query = "config/v1/getValue" + "?citySpell=" + this.citySpell
                + "&cityId=" + this.cityId + "&countryId=" + this.countryId
                + "&isMain=" + this.isMain;
        String url = ItripClient.getItripRequestHost() + query;
        return url;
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

    public static final class HotKeyResponse2 extends BaseResponse {
        /**
         * 城市热词results
         */
        private HotKeyEntity cityHotWord;

        private Gson gson = new Gson();

        public HotKeyResponse2(Context context) {
            super(context);
        }

        public HotKeyEntity getCityHotWordResult() {
            return cityHotWord;
        }


        @Override
        public void parseFrom(byte[] data) {
            if (null != data && data.length != 0) {
                String JsonData = new String(data);
                LogUtils.d("response", "" + getClass().getName() + ".JsonData=" + JsonData);
                // The raw body is stored before parsing, so the saved copy is overwritten even by
                // a reply that later fails to parse.
                AppPrefs.putString("HOT_KEY", JsonData);
                try {
                    JSONObject json = new JSONObject(JsonData);
                    if (json.has("success")
                            && json.getBoolean("success")) {
                        cityHotWord = gson.fromJson(json.toString(), HotKeyEntity.class);
                        success = json.getBoolean("success");
                    } else {
                        success = false;
                        // 说明服务器返回的json数据存在，需要进行判断他的错
                        // 误信息
                        if (json.has("success")
                                && (!json.getBoolean("success"))) {
                            JSONObject errObj = json.getJSONObject("result");
                            errorMessage = errObj.getString("errorMsg");
                            errorCode = errObj.getInt("code");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so success keeps its previous value, which is
                    // false on a fresh response.
                    e.printStackTrace();
                }
            } else {
                success = false;
            }
        }

    }

}
