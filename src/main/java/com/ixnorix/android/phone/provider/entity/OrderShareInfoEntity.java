/*
 * Sharing result for an order: an int status plus a poster entity and a share message entity, each
 * held by reference.
 */
package com.ixnorix.android.phone.provider.entity;

import java.io.Serializable;

/**
 * Implements Serializable directly; serializing an instance also serializes the poster and message
 * objects, so those types must be serializable whenever the fields are non-null.
 */
public class OrderShareInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when the status is never set.
	 */
	private int status;// 返回状态码
	private PosterEntity poster;// 海报实体
	private ShareEntity message;// 分享返回信息实体

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public PosterEntity getPoster() {
		return poster;
	}

	public void setPoster(PosterEntity poster) {
		this.poster = poster;
	}

	public ShareEntity getMessage() {
		return message;
	}

	public void setMessage(ShareEntity message) {
		this.message = message;
	}

}
