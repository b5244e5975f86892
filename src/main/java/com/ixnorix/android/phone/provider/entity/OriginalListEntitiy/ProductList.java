/*
 * Holds one product entry of the list result. It keeps ids and counts as ints; price, currency
 * symbol, image and promotion texts as strings; and the needDecimal and hasVideo flags, each with
 * plain accessors. Its fields are a subset of those in the order product Result, and it uses the
 * same purchase-label rule. Unset strings read as null, ints as 0 and booleans as false.
 */
package com.ixnorix.android.phone.provider.entity.OriginalListEntitiy;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class ProductList extends BaseEntity {
    private int productId;
    private String productName;
    private int purchaseNum;
    private int reviewCount;
    private int iack;
    private int bookingDayLimit;
    /**
     * Price is stored as text, and no formatting or needDecimal handling happens in this class.
     */
    private String price;
    private String priceSymbol;
    private String image;
    private String promotionImage;
    private String promotionText;
    private boolean needDecimal;
    private boolean hasVideo;

    /**
     * The video flag uses the is prefix, while needDecimal is read with getNeedDecimal, so callers
     * need a different accessor style for each flag.
     */
    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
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
     * The raw count lives only in this field, because getPurchaseNum never returns it as a number.
     */
    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }
    /**
     * Same rule as the order product Result: 0 returns an empty string and 1 to 999 return the
     * count with 人去过. Larger values are divided by 1000 with truncation, so 12345 gives 12K+人去过.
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
}
