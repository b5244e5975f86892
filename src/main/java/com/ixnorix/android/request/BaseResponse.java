/*
 * Base for the nested response types: each subclass fills success, errorMessage and errorCode from
 * the raw reply bytes in parseFrom, and callers read them through the getters.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.Date;

public abstract class BaseResponse {
    /**
     * 是否成功取得数据
     */
    protected boolean success;

    /**
     * 服务器返回的错误信息
     */
    protected String errorMessage = "网络访问错误！";

    /**
     * 服务器返回的错误码
     */
    protected int errorCode = -1;

    /**
     * 截止日期
     */
    protected Date expireDate = new Date(System.currentTimeMillis() + 10 * 60
            * 1000);

    protected Context context;


    public BaseResponse(Context context) {
        this.context = context;
    }

    /**
     * Http Return结果转换成Response。
     *
     * @param data
     */
    public abstract void parseFrom(byte[] data);

    /**
     * success is a plain boolean field, so it reads false until a subclass's parseFrom sets it.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Until parseFrom overwrites them, errorMessage keeps its default text and errorCode keeps -1;
     * the default expiry is 600000 ms (10 * 60 * 1000) after construction.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }


}
