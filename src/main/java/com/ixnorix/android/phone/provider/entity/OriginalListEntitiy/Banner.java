/*
 * Holds the fields of one banner entry: ids, texts, images, a link and two int page markers.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

/**
 * One banner, navigation or advert entry: type and url say where a tap leads.
 */
public class Banner extends BaseEntity {

	private int id;
	private int type;
	private String img;
	private String url;
	private String title;
	private String description;
	private String thumbnail;
	/**
	 * hasDestPage is an int rather than a boolean, so it carries a number, not true or false, and
	 * reads 0 when unset.
	 */
	private int hasDestPage;
	private int originProductListPage;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	/**
	 * Only type, img and url have setters; id, title and the remaining fields can only be read.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getHasDestPage() {
		return hasDestPage;
	}

	public int getOriginProductListPage() {
		return originProductListPage;
	}
}
