/*
 * Holds one travel article: an id, title, author and author image, city and country, cover, two
 * time strings, several int fields, content, tags, a ShareEntity and a product list. Every field
 * but the product list has only a setter, so these methods allow writing but not reading back. The
 * product list is the reverse, with only a getter and nothing here that assigns it, so it starts
 * null.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class TravelDetailEntity extends BaseEntity {

	private int id;
	private String title;
	private String author;
	private String authorImg;
	private String city;
	private String country;
	private String cover;
	private String pickTime;
	private String writeTime;
	/**
	 * showMask is an int, not a boolean, so values other than 0 and 1 are kept as given.
	 */
	private int showMask;
	/**
	 * r, g and b are stored as plain ints with no range check.
	 */
	private int r;
	private int g;
	private int b;
	private int read;
	private String content;
	private List<String> tags;
	/**
	 * travelShare keeps the given ShareEntity reference, so later edits to that object are shared.
	 */
	private ShareEntity travelShare;
	private List<ProductEntity> mProductsEnties;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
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

	public void setCover(String cover) {
		this.cover = cover;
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

	public void setR(int r) {
		this.r = r;
	}

	public void setG(int g) {
		this.g = g;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setTravelShare(ShareEntity travelShare) {
		this.travelShare = travelShare;
	}

	public List<ProductEntity> getmProductsEnties() {
		return mProductsEnties;
	}
}
