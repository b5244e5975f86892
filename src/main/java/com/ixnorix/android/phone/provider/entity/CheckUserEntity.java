/*
 * Serializable pair of account flags, one for registration and one for having a password, both
 * false until their setters run.
 */
package com.ixnorix.android.phone.provider.entity;

import java.io.Serializable;

/**
 * Implements Serializable directly instead of extending BaseEntity, and declares its own
 * serialVersionUID.
 */
public class CheckUserEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean registed;
	private boolean hasPwd;

	public boolean isRegisted() {
		return registed;
	}

	public void setRegisted(boolean registed) {
		this.registed = registed;
	}

	public boolean isHasPwd() {
		return hasPwd;
	}

	public void setHasPwd(boolean hasPwd) {
		this.hasPwd = hasPwd;
	}

}
