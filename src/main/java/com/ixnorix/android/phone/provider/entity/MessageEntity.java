/*
 * Message record with sender name and avatar, send date, text, optional image with pixel size, and
 * an open type and address. Every field has a plain getter and setter. status is the only field
 * given a starting value, and that value is not 0.
 */
package com.ixnorix.android.phone.provider.entity;

public class MessageEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 1, not 0, so a message built without a status reads 1; code that tests for 0 will
	 * not match a fresh instance.
	 */
	private int status = 1;
	/**
	 * id and openType read 0 when never set.
	 */
	private int id;
	private int openType;
	private String fromName;
	private String fromHeadIcon;
	/**
	 * The send date is kept as a raw string and never parsed here.
	 */
	private String sendDate;
	private String contentText;
	private String contentImg;
	/**
	 * Width and height read 0 when the source leaves them out, so dividing one by the other can
	 * give NaN (0/0) or infinity with float math, or throw ArithmeticException with int math.
	 */
	private int contentImgWidth;
	/**
	 * The field and its accessors share the spelling contentImgHeiht, so any code keyed on this
	 * name must use it as written.
	 */
	private int contentImgHeiht;
	private String openAddr;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromHeadIcon() {
		return fromHeadIcon;
	}

	public void setFromHeadIcon(String fromHeadIcon) {
		this.fromHeadIcon = fromHeadIcon;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public int getContentImgWidth() {
		return contentImgWidth;
	}

	public void setContentImgWidth(int contentImgWidth) {
		this.contentImgWidth = contentImgWidth;
	}

	public int getContentImgHeiht() {
		return contentImgHeiht;
	}

	public void setContentImgHeiht(int contentImgHeiht) {
		this.contentImgHeiht = contentImgHeiht;
	}

	public String getOpenAddr() {
		return openAddr;
	}

	public void setOpenAddr(String openAddr) {
		this.openAddr = openAddr;
	}

}
