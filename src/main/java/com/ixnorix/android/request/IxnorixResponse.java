/*
 * Base for response parsers: subclasses implement parseFrom and set success, errorMsg and
 * errorCode, which callers then read through the getters.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.Date;

public abstract class IxnorixResponse {

    protected Context mContext;
    /**
     * Stays false until a subclass's parseFrom sets it.
     */
    protected boolean success;
    /**
     * Default message kept when parsing fails without reading an error object.
     */
    protected String errorMsg = "网络访问错误！";
    protected int errorCode = -1;
    /**
     * Ten minutes after construction: 1000 ms × 60 × 10 = 600,000 ms.
     */
    protected Date expireDate = new Date(System.currentTimeMillis() + 1000 * 60 * 10);

    public IxnorixResponse(Context context) {
        this.mContext = context;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMsg;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMsg = errorMessage;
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

    public abstract void parseFrom(byte[] buf);
}
