/*
 * Carries the uriPath string in a DataResult; it is null until setUriPath stores a value.
 */
package com.ixnorix.android.phone.provider.result;

public class UploadFileDataResult extends DataResult {

	private String uriPath;

	public String getUriPath() {
		return uriPath;
	}

	public void setUriPath(String uriPath) {
		this.uriPath = uriPath;
	}
}
