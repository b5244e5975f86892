/*
 * Asks for one page of the current user's collected articles and maps the whole reply onto a
 * NewsEntity with Gson. getUrl reads AppGlobals.userId at the moment it runs, so the id must be
 * set before the URL is built. Page and size come from setData. The nested
 * FavoriteArticlesResponse exposes the mapped entity through getNewsEntity.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.NewsEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteArticlesRequest implements HttpRequest {

    private int page;
    private int size;
    private static Integer paddingSum;

    public FavoriteArticlesRequest(Context context){
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public int getHttpMode() {
        return 0;
    }


    public void setData(int page, int size){
        this.page = page;
        this.size = size;
    }

    @Override
    public String getUrl() {
        // Example: page 1, size 20 and user id 7 give
        // "discovery/favorites/queryCollectedArticles?page=1&size=20&uid=7" after the host.
        return ItripClient.getItripRequestHost() + "discovery/favorites/queryCollectedArticles?page="+this.page+"&size="+this.size+"&uid="+ AppGlobals.userId;
    }


    @Override
    public String getPost() {
        return null;
    }

   public static final class FavoriteArticlesResponse extends BaseResponse {
     /**
      * Starts as an empty NewsEntity, so callers get that rather than null when the parse fails.
      */
     private NewsEntity newsEntity = new NewsEntity();

    public NewsEntity getNewsEntity() {
        return newsEntity;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    public FavoriteArticlesResponse(Context context) {
        super(context);
    }

    @Override
    public void parseFrom(byte[] bytes) {
        if(bytes == null || bytes.length == 0){
            this.success = false;
            
        }else {
            String jsonData = new String(bytes);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if(jsonObject.has("success") && jsonObject.getBoolean("success")){
                    try {
                        Gson gson = new Gson();
                        // The entire body, success flag included, is mapped, not just "result".
                        // The inner catch takes Gson errors, which are not JSONException, and
                        // marks the response failed.
                        newsEntity = gson.fromJson(jsonData,NewsEntity.class);
                        success = true;
                    }catch (Exception e){
                        e.printStackTrace();
                        this.success = false;
                    }
                }else {
                    this.success = false;
                    // If the failed reply's "result" lacks errorMsg or code, the outer catch ends
                    // the parse, possibly after errorMessage was already set.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        errorMessage = result.getString("errorMsg");
                        errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.success = false;
            }
        }

    }

}//FavoriteArticlesResponse
}
