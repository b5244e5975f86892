/*
 * Gathers the base data of one product: id, an int comment, name, several prices as text, a boxed
 * score, stock numbers, promotion fields, picture and promotion lists, privileges, a Discount
 * block, share data and a favourite flag. Discount holds a title, a count and DiscountDetail rows;
 * Privilege holds an icon, a title and text. Most fields have getters and setters that store
 * values as given.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailBaseInfoEntity extends BaseEntity {

	private int productId;
	private int comment;
	private String name;
	/**
	 * aoPrice, marketPrice, promotionPrice and bargainPriceStr are strings, so showing a saving
	 * such as marketPrice minus promotionPrice requires parsing both; nothing here keeps them
	 * consistent.
	 */
	private String aoPrice;
	private String marketPrice;
	/**
	 * score is a boxed Double: getScore returns null when unset, and passing that to a double
	 * parameter throws NullPointerException on unboxing.
	 */
	private Double score;
	private String symbol;
	/**
	 * inventory and enableInventory are separate ints that both read 0 when unset; nothing here
	 * ties one to the other.
	 */
	private int inventory;
	private int enableInventory;
	/**
	 * promotionType is a raw int with no named constants in this class.
	 */
	private int promotionType;
	private String promotionPrice;
	private String promotionPriceIcon;
	private String bargainPriceStr;
	/**
	 * picList and promotionList start null, unlike privilegeList, so callers must check them
	 * before looping.
	 */
	private List<String> picList;
	private List<String> promotionList;
	/**
	 * privilegeList starts as an empty ArrayList when the object is constructed and has no setter.
	 * getPrivilegeList therefore returns that same list, and items added to it become part of this
	 * entity.
	 */
	private List<Privilege> privilegeList = new ArrayList<Privilege>();
	private Discount discount;
	private ShareEntity productShare;
	private boolean favorite;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getComment() {
		return comment;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAoPrice() {
		return aoPrice;
	}

	public void setAoPrice(String aoPrice) {
		this.aoPrice = aoPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public int getEnableInventory() {
		return enableInventory;
	}

	public void setEnableInventory(int enableInventory) {
		this.enableInventory = enableInventory;
	}

	public int getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public String getPromotionPriceIcon() {
		return promotionPriceIcon;
	}

	public void setPromotionPriceIcon(String promotionPriceIcon) {
		this.promotionPriceIcon = promotionPriceIcon;
	}

	public String getBargainPriceStr() {
		return bargainPriceStr;
	}

	public void setBargainPriceStr(String bargainPriceStr) {
		this.bargainPriceStr = bargainPriceStr;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public List<String> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(List<String> promotionList) {
		this.promotionList = promotionList;
	}

	public List<Privilege> getPrivilegeList() {
		return privilegeList;
	}

	public Discount getDiscount() {
		return discount;
	}

	public void setDiscount(Discount discount) {
		this.discount = discount;
	}

	public void setProductShare(ShareEntity productShare) {
		this.productShare = productShare;
	}

	public boolean isFavorite() {
		return favorite;
	}

	/**
	 * favorite is a primitive, so a product reads as not favourite until setFavorite(true) runs.
	 */
	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public static class Discount extends BaseEntity {

		private String title;
		/**
		 * count is text, not a number; it is stored as given, with no link to the size of details.
		 */
		private String count;
		private List<DiscountDetail> details;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public List<DiscountDetail> getDetails() {
			return details;
		}

		public void setDetails(List<DiscountDetail> details) {
			this.details = details;
		}
	}

	/**
	 * One row inside a Discount's details list, held as plain strings.
	 */
	public static class DiscountDetail extends BaseEntity {

		private String title;
		private String detail;
		private String context;
		private String lable;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDetail() {
			return detail;
		}

		public void setDetail(String detail) {
			this.detail = detail;
		}

		public void setContext(String context) {
			this.context = context;
		}

		public void setLable(String lable) {
			this.lable = lable;
		}
	}

	/**
	 * One privilege row of icon, title and text, all strings with plain getters and setters.
	 */
	public static class Privilege extends BaseEntity {

		private String icon;
		private String title;
		private String context;

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContext() {
			return context;
		}

		public void setContext(String context) {
			this.context = context;
		}
	}
}
