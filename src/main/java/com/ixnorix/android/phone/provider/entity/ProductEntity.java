package com.ixnorix.android.phone.provider.entity;

/**
 * 商品实体
 *
 */
public class ProductEntity extends BaseEntity {

	/**
	 * Fixed id, so field edits that stay compatible keep stored copies readable.
	 */
	private static final long serialVersionUID = -2631226460612868758L;

	private int iack;
	/**
	 * An int, not a boolean, and it reads 0 when unset.
	 */
	private int enableInventory;
	private int promotionType; // promotion type

	/**
	 * promotionPrice, marketPrice and aoPrice are strings, so any comparison or arithmetic on them
	 * needs parsing first.
	 */
	private String promotionPrice; // promotion price
	private String promotionPriceIcon; // promotion price icon

	/**
	 * Reads 0 when never set, the same value as an explicit zero.
	 */
	private int inventory; // product inventory
	private String travelDate; // the trip start date

	private String bottomIcon; // 美景 item left bottom content
	private String promotionIcon; // item top right content
	private String name; // 美景 item title content
	private String symbol; // This currency symbol
	/**
	 * productId is an int, and it reads 0 when unset.
	 */
	private int productId;
	/**
	 * A double, reading 0.0 when unset. The code sets no range for it.
	 */
	private double score;
	private String thumbnail; // pic url
	/**
	 * Reads 0 when unset.
	 */
	private int buyerCount; // Number of buyers
	private String marketPrice;// market price
	private String aoPrice; // 美景 item price content
	/**
	 * productType and promotionType are plain ints. The values are not checked here.
	 */
	private int productType;

	public int getIack() {
		return iack;
	}

	public void setIack(int iack) {
		this.iack = iack;
	}

	public int getEnableInventory() {
		return enableInventory;
	}

	public void setEnableInventory(int enableInventory) {
		this.enableInventory = enableInventory;
	}

	/**
	 * promotion type
	 */
	public int getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(int promotionType) {
		this.promotionType = promotionType;
	}

	/**
	 * promotion price
	 */
	public String getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	/**
	 * promotion price icon
	 */
	public String getPromotionPriceIcon() {
		return promotionPriceIcon;
	}

	public void setPromotionPriceIcon(String promotionPriceIcon) {
		this.promotionPriceIcon = promotionPriceIcon;
	}

	/**
	 * product inventory
	 */
	public int getInventory() {
		return inventory;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	/**
	 * the trip start date
	 */
	public String getTravelDate() {
		return travelDate;
	}

	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}

	/**
	 * 美景 item left bottom content
	 */
	public String getBottomIcon() {
		return bottomIcon;
	}

	public void setBottomIcon(String bottomIcon) {
		this.bottomIcon = bottomIcon;
	}

	/**
	 * item top right content
	 */
	public String getPromotionIcon() {
		return promotionIcon;
	}

	public void setPromotionIcon(String promotionIcon) {
		this.promotionIcon = promotionIcon;
	}

	/**
	 * 美景 item title content
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This currency symbol
	 */
	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * pic url
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * Number of buyers
	 */
	public int getBuyerCount() {
		return buyerCount;
	}

	public void setBuyerCount(int buyerCount) {
		this.buyerCount = buyerCount;
	}

	/**
	 * market price
	 */
	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	/**
	 * 美景 item price content
	 */
	public String getAoPrice() {
		return aoPrice;
	}

	public void setAoPrice(String aoPrice) {
		this.aoPrice = aoPrice;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

}
