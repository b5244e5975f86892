/*
 * Carries sharing content as eight strings: a title, a URL, a share image, two separate
 * description fields and three fields that share the wxMini prefix. Each setter stores its
 * argument unchanged and each getter returns it, so a null set stays null.
 */
package com.ixnorix.android.phone.provider.entity;

public class ShareEntity extends BaseEntity {

	private String title;
	/**
	 * url is held as a plain String; nothing here checks its format.
	 */
	private String url;
	private String weiboDesc;
	private String weixinDesc;
	private String shareImage;
	/**
	 * The three wxMini fields are independent, so setting one leaves the other two unchanged.
	 */
	private String wxMiniName;
	private String wxMiniPath;
	private String wxMiniImage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWeiboDesc() {
		return weiboDesc;
	}

	public void setWeiboDesc(String weiboDesc) {
		this.weiboDesc = weiboDesc;
	}

	public String getWeixinDesc() {
		return weixinDesc;
	}

	public void setWeixinDesc(String weixinDesc) {
		this.weixinDesc = weixinDesc;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getWxMiniName() {
		return wxMiniName;
	}

	public void setWxMiniName(String wxMiniName) {
		this.wxMiniName = wxMiniName;
	}

	public String getWxMiniPath() {
		return wxMiniPath;
	}

	public void setWxMiniPath(String wxMiniPath) {
		this.wxMiniPath = wxMiniPath;
	}

	public String getWxMiniImage() {
		return wxMiniImage;
	}

	public void setWxMiniImage(String wxMiniImage) {
		this.wxMiniImage = wxMiniImage;
	}
}
