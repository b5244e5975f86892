/*
 * Fetches the hot search keywords from the config endpoint and maps the whole reply body straight
 * onto a HotKeyEntity with Gson. Unlike the other responses in this package, parseFrom checks no
 * success flag, so any body Gson can read counts as success. The raw text is cached under HOT_KEY
 * in Setting before it is parsed.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.HotKeyEntity;
import com.ixnorix.android.utils.Setting;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 设置热词
 */
public class SearchHotKeyRequest implements IxnorixRequest {

    public SearchHotKeyRequest(Context context) {
    }

    @Override
    public String getUrl() {
        // The citySpell parameter is always sent with an empty value.
        String url = "/config/getValue?citySpell=";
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

    /**
     * There are no request parameters to set.
     */
    public void setData() {

    }

    public static final class SearcHotkeyhListResponse extends IxnorixResponse {

        private HotKeyEntity hotKeyEntity;

        public HotKeyEntity getHotKeyEntity() {
            return hotKeyEntity;
        }

        public SearcHotkeyhListResponse(Context context) {
            super(context);

        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            try {
                String JsonData = new String(data);
                // cache the raw response for later use
                Setting.putString("HOT_KEY", JsonData);
                Gson gson = new Gson();
                hotKeyEntity = gson.fromJson(JsonData, HotKeyEntity.class);
                this.success = true;
            } catch (Exception e) {
                e.printStackTrace();
                this.success = false;
            }
        }
    }
}
