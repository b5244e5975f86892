/*
 * Holds a travel entry close to TravelDetailEntity, but cover is a list of strings, and an open
 * type and address replace content, the read count and the product list. Most fields have both
 * accessors. city, country, writeTime, showMask and openType have only setters, so nothing here
 * reads them back.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class TravelEntity extends BaseEntity {

	private int id;
	private String title;
	private String author;
	private String authorImg;
	private String city;
	private String country;
	/**
	 * cover is a List here but a single String in TravelDetailEntity, so a value cannot be
	 * assigned directly from one class to the other.
	 */
	private List<String> cover;
	private String pickTime;
	private String writeTime;
	private int showMask;
	/**
	 * r, g and b have getters and setters here and accept any int, including negatives and values
	 * above 255.
	 */
	private int r;
	private int g;
	private int b;
	private int openType;
	private String openAddr;
	private List<String> tags;
	/**
	 * getTravelShare returns the stored ShareEntity itself, so edits made through it change this
	 * entry.
	 */
	private ShareEntity travelShare;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorImg() {
		return authorImg;
	}

	public void setAuthorImg(String authorImg) {
		this.authorImg = authorImg;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public List<String> getCover() {
		return cover;
	}

	public void setCover(List<String> cover) {
		this.cover = cover;
	}

	public String getPickTime() {
		return pickTime;
	}

	public void setPickTime(String pickTime) {
		this.pickTime = pickTime;
	}

	public void setWriteTime(String writeTime) {
		this.writeTime = writeTime;
	}

	public void setShowMask(int showMask) {
		this.showMask = showMask;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getOpenAddr() {
		return openAddr;
	}

	public void setOpenAddr(String openAddr) {
		this.openAddr = openAddr;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public ShareEntity getTravelShare() {
		return travelShare;
	}

	public void setTravelShare(ShareEntity travelShare) {
		this.travelShare = travelShare;
	}
}
