package com.ixnorix.android.phone.provider.result;

import java.io.Serializable;

/**
 * Outcome of one provider call: success, or the server's error code and message. locaData carries
 * a value the call already had locally (a coupon code, for one).
 */
public class DataResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private int errorCode;
	private String errorMsg;
	private String locaData;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getLocaData() {
		return locaData;
	}

	public void setLocaData(String locaData) {
		this.locaData = locaData;
	}
}
