/*
 * Payment result: order id, a share flag with share message and poster, and spread info, each held
 * by reference.
 */
package com.ixnorix.android.phone.provider.entity;

import java.io.Serializable;

/**
 * Implements Serializable directly; the nested share, poster and spread objects are written with
 * it, so their types must be serializable whenever the fields are non-null.
 */
public class PaySuccessEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string, so an order id is passed on exactly as received.
	 */
	private String orderId;
	/**
	 * The flag and the share message are separate fields, so canShare can be true while message is
	 * null.
	 */
	private boolean canShare;// 是否可以分享
	private ShareEntity message;// 分享的内容
	private PosterEntity poster;
	/**
	 * Null until set.
	 */
	private SpreadInfoEntity spreadInfo;

	public SpreadInfoEntity getSpreadInfo() {
		return spreadInfo;
	}

	public void setSpreadInfo(SpreadInfoEntity spreadInfo) {
		this.spreadInfo = spreadInfo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public boolean isCanShare() {
		return canShare;
	}

	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}

	public ShareEntity getMessage() {
		return message;
	}

	public void setMessage(ShareEntity message) {
		this.message = message;
	}

	public PosterEntity getPoster() {
		return poster;
	}

	public void setPoster(PosterEntity poster) {
		this.poster = poster;
	}

}
