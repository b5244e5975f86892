/*
 * Requests a page of recommended products for this device and deserialises the reply's result
 * object into a Recommend with Gson. setData stores the paging values and a list of ids that ends
 * in a separator. getUrl combines these with the static device id from LoadActivity and a currency
 * id read from Setting. The response keeps the parsed Recommend, and parseFrom never fills its
 * separate mProducts list.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.LoadActivity;
import com.ixnorix.android.phone.provider.entity.MainData.Recommend;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.google.gson.Gson;

import datetime.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐产品Request
 */
public class RecommentProductRequest implements IxnorixRequest {

    private int mPage;
    private int mLimit;
    private int mId;
    /**
     * The default is the empty string, so the URL carries cids= with no value when no ids were
     * given.
     */
    private String cids = "";

    public void setData(int id, int page, int limit,String cids) {
        this.mPage = page;
        this.mLimit = limit;
        this.mId = id;
        if(!StringUtil.isEmpty(cids)){
            // drop the trailing separator
            int length = cids.length();
            // With cids "3,7," the stored value is "3,7", and a one-character input becomes the
            // empty string. When StringUtil.isEmpty reports the argument empty, the previous value
            // is kept rather than reset.
            this.cids = cids.substring(0, length - 1);
        }
    }

    public RecommentProductRequest(Context context) {
    }

    @Override
    public String getUrl() {
        // For page 1, size 10 and cids "3,7", the query reads uid=(device
        // id)&page=1&size=10&cids=3,7&currencyId=(stored CURRENCY), and 12 is used when no
        // currency is stored. The values go in without URL encoding.
        String url = "app/index/product/recommend?uid="+ LoadActivity.Deviceid+"&page=" + this.mPage + "&size="
                + this.mLimit + "&cids=" + this.cids+ "&currencyId="+Setting.getInt("CURRENCY", 12);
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

    public static final class RecommentProductResponse extends IxnorixResponse {

        /**
         * Only the setter changes this list; parseFrom leaves it as the empty list.
         */
        private ArrayList<ProductEntity> mProducts = new ArrayList<ProductEntity>();

        private Recommend result;

        public ArrayList<ProductEntity> getmProducts() {
            return mProducts;
        }

        public void setmProducts(ArrayList<ProductEntity> mProducts) {
            this.mProducts = mProducts;
        }

        public RecommentProductResponse(Context context) {
            super(context);
        }

        public Recommend getResult() {
            return result;
        }

        public void setResult(Recommend result) {
            this.result = result;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    JSONObject array = jsonObject.getJSONObject("result");
                    Gson gson = new Gson();
                    // The result object is turned back into text for Gson, which binds the
                    // matching keys to Recommend's fields.
                    Recommend recommend = gson.fromJson(array.toString(), Recommend.class);
                    result = recommend;
                    this.success = true;
                } else {
                    this.success = false;
                    // Error details are read only for an explicit false flag; a reply without the
                    // key fails with its error fields unchanged.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        this.errorMsg = result.getString("errorMsg");
                        this.errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // The stack trace is printed and the response reports failure, leaving result as
                // it was before this parse.
                e.printStackTrace();
                this.success = false;
            }
        }
    }
}
