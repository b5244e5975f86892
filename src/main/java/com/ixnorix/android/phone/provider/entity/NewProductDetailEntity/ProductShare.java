/*
 * Bundles the text, image and link values used for sharing a product, plus a group of wxMini
 * fields, as plain setter/getter pairs with no checks. Nothing ties the fields together: the class
 * never consults wxMiniEnable when the other wxMini values are set or read, so they keep whatever
 * was stored whether the flag is true or false.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class ProductShare extends BaseEntity {

	private String url;
	private String title;
	private String weiboDesc;
	private String weixinDesc;
	private String shareImage;
	private String wxMiniName;
	private String wxMiniImage;
	/**
	 * Primitive boolean, so an instance reads false until setWxMiniEnable is called with true.
	 */
	private boolean wxMiniEnable;
	/**
	 * Stored as a String like wxMiniImage and wxMiniPath; the class neither checks the format of
	 * these values nor loads anything from them.
	 */
	private String wxMiniQrcode;
	private String wxMiniPath;

	public void setUrl(String url)
	{
		this.url = url;
	}
	public String getUrl()
	{
		return this.url;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getTitle()
	{
		return this.title;
	}
	public void setWeiboDesc(String weiboDesc)
	{
		this.weiboDesc = weiboDesc;
	}
	public String getWeiboDesc()
	{
		return this.weiboDesc;
	}
	public void setWeixinDesc(String weixinDesc)
	{
		this.weixinDesc = weixinDesc;
	}
	public String getWeixinDesc()
	{
		return this.weixinDesc;
	}
	public void setShareImage(String shareImage)
	{
		this.shareImage = shareImage;
	}
	public String getShareImage()
	{
		return this.shareImage;
	}

	public void setWxMiniName(String wxMiniName) {
		this.wxMiniName = wxMiniName;
	}

	public String getWxMiniName() {
		return wxMiniName;
	}

	public void setWxMiniImage(String wxMiniImage) {
		this.wxMiniImage = wxMiniImage;
	}

	public String getWxMiniImage() {
		return wxMiniImage;
	}

	public void setWxMiniEnable(boolean wxMiniEnable) {
		this.wxMiniEnable = wxMiniEnable;
	}

	public boolean getWxMiniEnable() {
		return wxMiniEnable;
	}

	public void setWxMiniQrcode(String wxMiniQrcode) {
		this.wxMiniQrcode = wxMiniQrcode;
	}

	public String getWxMiniQrcode() {
		return wxMiniQrcode;
	}

	public String getWxMiniPath() {
		return wxMiniPath;
	}

	public void setWxMiniPath(String wxMiniPath) {
		this.wxMiniPath = wxMiniPath;
	}
}
