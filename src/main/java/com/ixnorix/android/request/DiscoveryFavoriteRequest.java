/*
 * Builds a URL naming a favorite by category and target id under discovery/favorites. The request
 * carries no body, and its nested response reads nothing from the reply.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class DiscoveryFavoriteRequest implements HttpRequest {
    private String category;
    private String targetId;
    private static Integer cachedDimension;

    public DiscoveryFavoriteRequest(Context context){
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


    public void setData(String category, String targetId){
        this.category = category;
        this.targetId = targetId;
    }

    @Override
    public String getUrl() {
        String s = "";
        // category and targetId are joined in as raw path segments, so before setData each reads
        // "null".
        s = "/discovery/favorites/"+category+"/"+targetId;
        return ItripClient.getItripRequestHost() + s;
    }


    @Override
    public String getPost() {
        return null;
    }

    public static final class DiscoveryFavoriteResponse extends BaseResponse{
    public DiscoveryFavoriteResponse(Context context) {
        super(context);
    }

    /**
     * The reply body is ignored, leaving every field as BaseResponse set it.
     */
    @Override
    public void parseFrom(byte[] bytes) {
    }
}

}
