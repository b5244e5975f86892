/*
 * Holds the fields of one product in an order product list, extending BaseEntity: ids and counts
 * as ints, prices, images, promotion and descriptive texts as strings, and two boolean flags.
 * Every field has a setter and a getter that store and return it unchanged, except purchaseNum,
 * whose getter builds a display label from the stored count. The class keeps no state beyond these
 * fields and needs no call order. An unset object field reads as null, an unset int as 0 and an
 * unset boolean as false.
 */
package com.ixnorix.android.phone.provider.entity.OderProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Result extends BaseEntity {
    private int productId;
    private String productName;
    private int purchaseNum;
    private int reviewCount;
    private int iack;
    private int bookingDayLimit;
    /**
     * Prices are held as strings, so this class does no parsing, rounding or currency arithmetic,
     * and getPrice and getDecimalPrice return exactly what was set.
     */
    private String price;
    private String decimalPrice;
    private int currencyId;
    private String priceSymbol;
    private String image;
    private String promotionImage;
    private String promotionText;
    private boolean needDecimal;
    private String productType;
    private String persons;
    private String luggages;
    private String description;
    private String serviceNames;
    private String attentions;
    private String lineFeatures;
    private String travellerTypeCode;
    private boolean hasVideo;

    public void setProductId(int productId) {
        this.productId = productId;
    }
    public int getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getProductName() {
        return productName;
    }

    /**
     * Stores the raw count, but no getter returns it as a number, because getPurchaseNum hands
     * back a formatted string instead.
     */
    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }
    /**
     * Zero gives an empty string. Below 1000 the result is the count plus the suffix 人去过. From
     * 1000 up it is the count divided by 1000 with integer division, plus K+人去过. So 999 gives
     * 999人去过, 1500 gives 1K+人去过 and 2999 gives 2K+人去过. A negative count takes the below-1000
     * branch and is printed with its sign.
     */
    public String getPurchaseNum() {
        if (purchaseNum == 0) {
            return "";
        }
        else if (purchaseNum < 1000) {
            return purchaseNum + "人去过";
        }
        else {
            return purchaseNum / 1000 + "K+人去过";
        }
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }
    public int getReviewCount() {
        return reviewCount;
    }

    public void setIack(int iack) {
        this.iack = iack;
    }
    public int getIack() {
        return iack;
    }

    public void setBookingDayLimit(int bookingDayLimit) {
        this.bookingDayLimit = bookingDayLimit;
    }
    public int getBookingDayLimit() {
        return bookingDayLimit;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getPrice() {
        return price;
    }

    public void setDecimalPrice(String decimalPrice) {
        this.decimalPrice = decimalPrice;
    }
    public String getDecimalPrice() {
        return decimalPrice;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }
    public int getCurrencyId() {
        return currencyId;
    }

    public void setPriceSymbol(String priceSymbol) {
        this.priceSymbol = priceSymbol;
    }
    public String getPriceSymbol() {
        return priceSymbol;
    }

    public void setImage(String image) {
        this.image = image;
    }
    public String getImage() {
        return image;
    }

    public void setPromotionImage(String promotionImage) {
        this.promotionImage = promotionImage;
    }
    public String getPromotionImage() {
        return promotionImage;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }
    public String getPromotionText() {
        return promotionText;
    }

    public void setNeedDecimal(boolean needDecimal) {
        this.needDecimal = needDecimal;
    }
    public boolean getNeedDecimal() {
        return needDecimal;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
    public String getProductType() {
        return productType;
    }

    public void setPersons(String maxPersons) {
        this.persons = maxPersons;
    }
    public String getPersons() {
        return persons;
    }

    public void setLuggages(String luggageStr) {
        this.luggages = luggageStr;
    }
    public String getLuggages() {
        return luggages;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

    public void setServiceNames(String serviceNames) {
        this.serviceNames = serviceNames;
    }
    public String getServiceNames() {
        return serviceNames;
    }
    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }
    public String getAttentions() {
        return attentions;
    }

    public void setLineFeatures(String lineFeatures) {
        this.lineFeatures = lineFeatures;
    }
    public String getLineFeatures() {
        return lineFeatures;
    }

    public void setTravellerTypeCode(String travellerTypeCode) {
        this.travellerTypeCode = travellerTypeCode;
    }
    public String getTravellerTypeCode() {
        return travellerTypeCode;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * The boolean getters here use the get prefix, while ProductList reads its video flag through
     * isHasVideo, so the two classes need different accessor names for the same flag.
     */
    public boolean getHasVideo() {
        return hasVideo;
    }
}
