/*
 * Holds the state of a parsed server reply: a success flag, a message that defaults to a
 * network-error text, a code of -1 and a cache expiry. Subclasses fill these in parseFrom.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.Date;

public abstract class AbstractResponse {
	protected boolean success;
	protected String msg = "网络访问错误！";
	protected int code = -1;
	/**
	 * 60 * 1 * 10 * 1000 ms is 600000 ms, so the expiry defaults to ten minutes after
	 * construction.
	 */
	protected Date expireDate = new Date(System.currentTimeMillis() + 60 * 1
			* 10 * 1000); // 默认缓存

	protected Context context;

	public AbstractResponse(Context context) {
		this.context = context;
	}

	public abstract void parseFrom(byte[] data);

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return this.success;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
}
