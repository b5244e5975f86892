package com.ixnorix.android.request;

import java.util.List;

import org.apache.http.NameValuePair;

public interface IxnorixRequest extends HttpRequest {
    String ZIPPrefix = "GZIP:";

    public abstract String getUrl();

    public abstract String getPost();


    public abstract List<NameValuePair> getPostNameValuePair();

    /**
     * 0 means GET, 1 raw POST and 2 form POST. For any other value IxnorixSession sends nothing.
     */
    public abstract int getHttpMode();

    public abstract String getPriority();
}
