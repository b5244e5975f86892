/*
 * Aggregates the detail data for one product: scalar flags and text, plus nested ImageVedioList,
 * DiscountView, PlayIntroduce, ReviewView, ProductRecommendView, ProductShare, FeatureRecommend,
 * Constants and PromotionView objects. Every member is a field with a plain accessor pair, and
 * nothing is computed, validated or kept consistent across fields. Most fields start as null, 0 or
 * false. The exceptions are category, cityNames and countryNames, which start as empty strings, so
 * reading them before any setter runs gives "" rather than null.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class Result extends BaseEntity {

	/**
	 * canAddCart, isOnline and iack are ints rather than booleans; the class gives their values no
	 * meaning and accepts any int.
	 */
	private int canAddCart;
	private int isOnline;
	private int iack;
	private List<ImageVedioList> imageVedioList;
	private List<DiscountView> discountView;
	private List<PlayIntroduce> playIntroduce;
	private ReviewView reviewView;
	private ProductRecommendView productRecommendView;
	private ProductShare productShare;
	private FeatureRecommend featureRecommend;
	private List<Constants> constants;
	/**
	 * Each list field keeps whatever list reference its setter received, so the same list object
	 * stays shared with the caller.
	 */
	private List<String> quotations;
	private int firstCityId;
	/**
	 * nowTime is a primitive long, unlike the boxed Long times in PromotionView, so it reads 0
	 * when unset and is never null.
	 */
	private long nowTime;

	public String getPromotionImage() {
		return promotionImage;
	}

	public void setPromotionImage(String promotionImage) {
		this.promotionImage = promotionImage;
	}

	private String promotionImage;
	private PromotionView promotionView;
	/**
	 * Starts as "" so a fresh object returns an empty string, but setCategory(null) still stores
	 * null; the default only holds until a setter overrides it.
	 */
	private String category = "";

	public String getCityNames() {
		return cityNames;
	}

	public void setCityNames(String cityNames) {
		this.cityNames = cityNames;
	}

	private String cityNames = "";

	public String getCountryNames() {
		return countryNames;
	}

	public void setCountryNames(String countryNames) {
		this.countryNames = countryNames;
	}

	private String countryNames = "";





	/**
	 * collected has two getters, getCollected and isCollected, both reading this one field, so
	 * either name gives the same result.
	 */
	private boolean collected;

	public boolean getCollected() {
		return collected;
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	/**
	 * userColletionEmpty likewise has both getUserColletionEmpty and isUserColletionEmpty reading
	 * one field. It is set independently of collected, and no code here relates the two.
	 */
	private boolean userColletionEmpty;

	public boolean getUserColletionEmpty() {
		return userColletionEmpty;
	}

	public void setUserColletionEmpty(boolean userColletionEmpty) {
		this.userColletionEmpty = userColletionEmpty;
	}

	private int productId;

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getProductId() {
		return this.productId;
	}

	private String nameZh;

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getNameZh() {
		return this.nameZh;
	}

	private String nameEn;

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getNameEn() {
		return this.nameEn;
	}

	/**
	 * status and purchaseNum are plain ints with no range check, so any value, including a
	 * negative one, is stored as given.
	 */
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	private int purchaseNum;

	public void setPurchaseNum(int purchaseNum) {
		this.purchaseNum = purchaseNum;
	}

	public int getPurchaseNum() {
		return this.purchaseNum;
	}

	/**
	 * This price and priceSymbol are separate from the ones in PromotionView, and nothing here
	 * copies or compares them.
	 */
	private String price;

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return this.price;
	}

	private String priceSymbol;

	public void setPriceSymbol(String priceSymbol) {
		this.priceSymbol = priceSymbol;
	}

	public String getPriceSymbol() {
		return this.priceSymbol;
	}

	public void setCanAddCart(int canAddCart) {
		this.canAddCart = canAddCart;
	}

	public int getCanAddCart() {
		return this.canAddCart;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public int getIsOnline() {
		return this.isOnline;
	}

	public void setIack(int iack) {
		this.iack = iack;
	}

	public int getIack() {
		return this.iack;
	}

	public void setImageVedioList(List<ImageVedioList> imageVedioList) {
		this.imageVedioList = imageVedioList;
	}

	public List<ImageVedioList> getImageVedioList() {
		return this.imageVedioList;
	}

	public void setDiscountView(List<DiscountView> discountView) {
		this.discountView = discountView;
	}

	public List<DiscountView> getDiscountView() {
		return this.discountView;
	}

	public void setPlayIntroduce(List<PlayIntroduce> playIntroduce) {
		this.playIntroduce = playIntroduce;
	}

	public List<PlayIntroduce> getPlayIntroduce() {
		return this.playIntroduce;
	}

	public void setReviewView(ReviewView reviewView) {
		this.reviewView = reviewView;
	}

	public ReviewView getReviewView() {
		return this.reviewView;
	}

	public void setProductRecommendView(
			ProductRecommendView productRecommendView) {
		this.productRecommendView = productRecommendView;
	}

	public ProductRecommendView getProductRecommendView() {
		return this.productRecommendView;
	}

	public void setProductShare(ProductShare productShare) {
		this.productShare = productShare;
	}

	public ProductShare getProductShare() {
		return this.productShare;
	}

	public void setFeatureRecommend(FeatureRecommend featureRecommend) {
		this.featureRecommend = featureRecommend;
	}

	public FeatureRecommend getFeatureRecommend() {
		return this.featureRecommend;
	}

	public void setConstants(List<Constants> constants) {
		this.constants = constants;
	}

	public List<Constants> getConstants() {
		return this.constants;
	}

	public void setQuotations(List<String> quotations) {
		this.quotations = quotations;
	}

	public List<String> getQuotations() {
		return this.quotations;
	}

	public void setFirstCityId(int firstCityId) {
		this.firstCityId = firstCityId;
	}

	public int getFirstCityId() {
		return this.firstCityId;
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	public long getNowTime() {
		return this.nowTime;
	}

	public PromotionView getPromotionView() {
		return promotionView;
	}

	public void setPromotionView(PromotionView promotionView) {
		this.promotionView = promotionView;
	}

	public boolean isCollected() {
		return collected;
	}

	public boolean isUserColletionEmpty() {
		return userColletionEmpty;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
