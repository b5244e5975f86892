/*
 * Serializable holder for four host or path strings and one boolean flag, read and written through
 * plain accessors that do no checking or trimming.
 */
package com.ixnorix.android.phone.provider.entity;

public class ChangeUrlEntity extends  BaseEntity{

	private static final long serialVersionUID = 1L;
	/**
	 * The four string fields start as null and stay null until their setters run, so callers must
	 * handle a missing host.
	 */
	private  String sItripWapHost ;
	private String  sItripUploadFilePath ;
	private String sItripRequestHost;
	private String sItripPayHost;
	
	/**
	 * Starts as true, so a freshly built instance reports true from issItripHostIsTrue until
	 * setsItripHostIsTrue(false) is called.
	 */
	private boolean sItripHostIsTrue=true;

	public String getsItripWapHost() {
		return sItripWapHost;
	}

	public void setsItripWapHost(String sItripWapHost) {
		this.sItripWapHost = sItripWapHost;
	}

	/**
	 * file upload URL
	 */
	public String getsItripUploadFilePath() {
		return sItripUploadFilePath;
	}

	public void setsItripUploadFilePath(String sItripUploadFilePath) {
		this.sItripUploadFilePath = sItripUploadFilePath;
	}

	public String getsItripRequestHost() {
		return sItripRequestHost;
	}

	public void setsItripRequestHost(String sItripRequestHost) {
		this.sItripRequestHost = sItripRequestHost;
	}

	/**
	 * pay API
	 */
	public String getsItripPayHost() {
		return sItripPayHost;
	}

	public void setsItripPayHost(String sItripPayHost) {
		this.sItripPayHost = sItripPayHost;
	}

	/**
	 * The getter uses the "is" prefix joined directly to the field name as written.
	 */
	public boolean issItripHostIsTrue() {
		return sItripHostIsTrue;
	}

	public void setsItripHostIsTrue(boolean sItripHostIsTrue) {
		this.sItripHostIsTrue = sItripHostIsTrue;
	}

}
