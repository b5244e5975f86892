/*
 * Destination home page data: numeric city and country ids, three name forms, a header image,
 * three Banner lists, product and review lists and a link for each of those two lists. Banner and
 * ProductList are nested types reused from OriginalListEntitiy. Every setter stores the caller's
 * object as given and every getter returns that same object, so a list passed in or read out
 * shares later changes with this instance.
 */
package com.ixnorix.android.phone.provider.entity;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;

import java.util.List;

public class DestHomeEntity extends BaseEntity {
	/**
	 * Both ids are primitive ints and read 0 when never set, so 0 cannot be told apart from a
	 * missing id.
	 */
	private int cityId;
	private int countryId;
	/**
	 * guids, hotAds and navs all hold the same Banner type, so the field a list is stored in is
	 * the only thing that tells the three groups apart.
	 */
	private List<Banner> guids;
	private String headImg;
	private List<Banner> hotAds;
	private String nameEn;
	private String nameSpelling;
	private String nameZh;
	private List<Banner> navs;
	/**
	 * A product link and a product list sit side by side; nothing here ties the link to the size
	 * or contents of the list.
	 */
	private String productListLink;
	private List<ProductList> products;
	private String reviewListLink;
	/**
	 * All list fields are null until set, so callers must check for null before iterating.
	 */
	private List<ReviewsEntity> reviews;

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public int getCountryId() {
		return countryId;
	}

	public void setGuids(List<Banner> guids) {
		this.guids = guids;
	}

	public List<Banner> getGuids() {
		return guids;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHotAds(List<Banner> hotAds) {
		this.hotAds = hotAds;
	}

	public List<Banner> getHotAds() {
		return hotAds;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameSpelling(String nameSpelling) {
		this.nameSpelling = nameSpelling;
	}

	public String getNameSpelling() {
		return nameSpelling;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getNameZh() {
		return nameZh;
	}

	public void setNavs(List<Banner> navs) {
		this.navs = navs;
	}

	public List<Banner> getNavs() {
		return navs;
	}

	public void setProductListLink(String productListLink) {
		this.productListLink = productListLink;
	}

	public String getProductListLink() {
		return productListLink;
	}

	public void setProducts(List<ProductList> products) {
		this.products = products;
	}

	public List<ProductList> getProducts() {
		return products;
	}

	public void setReviewListLink(String reviewListLink) {
		this.reviewListLink = reviewListLink;
	}

	public String getReviewListLink() {
		return reviewListLink;
	}

	public void setReviews(List<ReviewsEntity> reviews) {
		this.reviews = reviews;
	}

	public List<ReviewsEntity> getReviews() {
		return reviews;
	}
}
