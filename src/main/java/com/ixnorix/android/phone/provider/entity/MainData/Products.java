/*
 * Holds one product's attributes as plain mutable fields, each with a getter and setter that store
 * and return the value unchanged, with no validation, so null Strings and zero ints pass straight
 * through. Prices and amounts are split between String fields and int fields, and nothing here
 * converts between them, so callers read each in its own type. The one accessor with logic is
 * getBuyerCount, which turns the stored int into display text instead of returning the number, so
 * the raw count cannot be read back through this class.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

public class Products extends BaseEntity {

    /**
     * Every int field starts at Java's default 0 until its setter is called, and each getter
     * returns that 0 unchanged except getBuyerCount, which maps 0 to an empty string.
     */
    private int productId;
    private int productType;
    private String productStatus;
    private String picList;
    private int score;
    private String name;
    private String promotions;
    private String symbol;
    /**
     * marketPrice, aoPrice, promotionPrice and lowestPrice are kept as Strings exactly as set;
     * nothing here parses or compares them, so any arithmetic on them needs parsing by the caller.
     */
    private String marketPrice;
    private String aoPrice;
    private String comment;
    private String productShare;
    private String privilege;
    private String snipping;
    private int promotionType;
    private String promotionPrice;
    private String promotionPriceIcon;
    /**
     * inventory is an int while enableInventory below is a String; the two are stored
     * independently and nothing here links one to the other.
     */
    private int inventory;
    private String enableInventory;
    private String lowestPrice;
    private String discount;
    private String cityIds;
    private String thumbnail;
    /**
     * Stored as the raw count, but the only reader is getBuyerCount, which returns formatted text,
     * so this number has no plain int getter.
     */
    private int buyerCount;
    private String imageVedio;
    private String promotionIcon;
    private String bottomIcon;
    private String countryName;

    /**
     * Uses the Banner type from the OriginalListEntitiy package, the same type the MainData Result
     * holds in its banner lists.
     */
    private Banner adpEntity;
    /**
     * inActivity is a String while activityType is an int; neither is checked against the other
     * here.
     */
    private String inActivity;
    private int activityType;

    private int freeInventory;
    private int iack;
    private String memberId;
    /**
     * startDate, processTime and nowTime are held as Strings with no parsing or comparison in this
     * class, so any time arithmetic is left to the caller.
     */
    private String startDate;
    private String processTime;
    private String nowTime;

    private String returnPrize;
    /**
     * Unlike the String prices above, these amounts and the ones further down are ints, so they
     * hold whole numbers only.
     */
    private int channelPrice;
    private int sharePrice;

    private int couponMax;
    private int discountPrice;
    private int promotionSharePrice;
    private String promotionTip;
    private int firstOrderDiscount;

    public Banner getAdpEntity() {
        return adpEntity;
    }

    /**
     * Stores the reference as given, so later changes to that Banner object show through
     * getAdpEntity.
     */
    public void setAdpEntity(Banner adpEntity) {
        this.adpEntity = adpEntity;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public String getPicList() {
        return picList;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPromotions(String promotions) {
        this.promotions = promotions;
    }

    public String getPromotions() {
        return promotions;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setAoPrice(String aoPrice) {
        this.aoPrice = aoPrice;
    }

    public String getAoPrice() {
        return aoPrice;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setProductShare(String productShare) {
        this.productShare = productShare;
    }

    public String getProductShare() {
        return productShare;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setSnipping(String snipping) {
        this.snipping = snipping;
    }

    public String getSnipping() {
        return snipping;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPriceIcon(String promotionPriceIcon) {
        this.promotionPriceIcon = promotionPriceIcon;
    }

    public String getPromotionPriceIcon() {
        return promotionPriceIcon;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getInventory() {
        return inventory;
    }

    public void setEnableInventory(String enableInventory) {
        this.enableInventory = enableInventory;
    }

    public String getEnableInventory() {
        return enableInventory;
    }

    public void setLowestPrice(String lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getLowestPrice() {
        return lowestPrice;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
    }

    public String getCityIds() {
        return cityIds;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * Takes the raw count, but the matching getter returns a String, so the value set here cannot
     * be read back as the same number.
     */
    public void setBuyerCount(int buyerCount) {
        this.buyerCount = buyerCount;
    }

    /**
     * Formats the count for display: 0 gives an empty string, counts under 1000 are shown whole
     * with the suffix 人去过 (people have visited), and larger counts are divided by 1000 and shown
     * with K+.
     */
    public String getBuyerCount() {
        // Zero, which is also the value when setBuyerCount was never called, yields empty text
        // rather than "0人去过".
        if (buyerCount == 0) {
            return "";
        } else if (buyerCount < 1000) {
            // For example, 999 becomes "999人去过".
            return buyerCount + "人去过";
        } else {
            // Integer division truncates, so 1000 and 1999 both give "1K+人去过" and 25400 gives
            // "25K+人去过"; the + marks the shown figure as a lower bound.
            return buyerCount / 1000 + "K+人去过";
        }
    }

    public void setImageVedio(String imageVedio) {
        this.imageVedio = imageVedio;
    }

    public String getImageVedio() {
        return imageVedio;
    }

    public void setPromotionIcon(String promotionIcon) {
        this.promotionIcon = promotionIcon;
    }

    public String getPromotionIcon() {
        return promotionIcon;
    }

    public void setBottomIcon(String bottomIcon) {
        this.bottomIcon = bottomIcon;
    }

    public String getBottomIcon() {
        return bottomIcon;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setInActivity(String inActivity) {
        this.inActivity = inActivity;
    }

    public String getInActivity() {
        return inActivity;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setFreeInventory(int freeInventory) {
        this.freeInventory = freeInventory;
    }

    public int getFreeInventory() {
        return freeInventory;
    }

    public void setIack(int iack) {
        this.iack = iack;
    }

    public int getIack() {
        return iack;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setReturnPrize(String returnPrize) {
        this.returnPrize = returnPrize;
    }

    public String getReturnPrize() {
        return returnPrize;
    }

    public void setChannelPrice(int channelPrice) {
        this.channelPrice = channelPrice;
    }

    public int getChannelPrice() {
        return channelPrice;
    }

    public void setSharePrice(int sharePrice) {
        this.sharePrice = sharePrice;
    }

    public int getSharePrice() {
        return sharePrice;
    }

    public void setCouponMax(int couponMax) {
        this.couponMax = couponMax;
    }

    public int getCouponMax() {
        return couponMax;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setPromotionSharePrice(int promotionSharePrice) {
        this.promotionSharePrice = promotionSharePrice;
    }

    public int getPromotionSharePrice() {
        return promotionSharePrice;
    }

    public void setFirstOrderDiscount(int firstOrderDiscount) {
        this.firstOrderDiscount = firstOrderDiscount;
    }

    public int getFirstOrderDiscount() {
        return firstOrderDiscount;
    }

    public void setPromotionTip(String promotionTip) {
        this.promotionTip = promotionTip;
    }

    public String getPromotionTip() {
        return promotionTip;
    }
}
