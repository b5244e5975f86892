package com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class News extends BaseEntity {

	private int id;
	private String title;
	private String url;
	private String author;
	private List<String> images;
	private int likes;
	private int isTop;
	private int isBooking;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getAuthor() {
		return author;
	}

	public List<String> getImages() {
		return images;
	}

	public int getLikes() {
		return likes;
	}

	public int getIsTop() {
		return isTop;
	}

	public int getIsBooking() {
		return isBooking;
	}
}
