/*
 * Holds one product row of a list: ids, name, counts, booking limit, two price strings with a flag
 * for which form to show, currency, images, promotion and coupon data, description lists,
 * inventory values and a traveller type code. Accessors store and return values unchanged. The
 * only derived output is getExtrajo, which wraps productId in a new JSON object. Primitive fields
 * read 0 or false, and object fields read null, until set.
 */
package com.ixnorix.android.phone.provider.entity.ProductListEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductList extends BaseEntity {

    private int productId; // 产品Id
    private String productName; // 产品名
    private int purchaseNum;// 购买数
    private int reviewCount; // 评论数
    /**
     * Stored as an int flag and read through getIack; nothing here checks its value.
     */
    private int iack; // 是否及时确认
    private int bookingDayLimit; // 提前预定天数
    /**
     * price and decimalPrice are kept side by side as received, and nothing here picks between
     * them, so display code must read needDecimal to choose one.
     */
    private String price; // 显示空间的非进制价格
    private String decimalPrice; // 显示空间的进制价格
    private int currencyId; // 币种id
    private String priceSymbol; // 币种符号
    private String image; // 图片
    private String promotionImage; // 优惠活动图片
    private String promotionText;// 优惠活动说明
    private boolean needDecimal; // 现实控件上的价格是否进制，true表示 进制，false表示不进制
    private String productType;// 产品种类（tour或ticket,hotel）
    private String persons;// 人数
    private String luggages;// 行李数量及规格。

    private String description; // 使用一句话来描述此产品。

    private List<String> attentions;

    private List<String> lineFeatures;
    private String cancelNotice;
    private boolean hasVideo;

    private int promotionType; // 活动类型
    private String couponTitle;
    /**
     * marketPrice is an int while price and decimalPrice are strings, so comparing them needs
     * parsing first.
     */
    private int marketPrice;

    private List<String> serviceNames;
    private String bottomIcon;

    /**
     * getInventory returns this value whatever enableInventory holds; nothing here links the two.
     */
    private int inventory;
    private int enableInventory;
    private int travellerTypeCode; // 证件编码

    /**
     * isNeedDecimal and getNeedDecimal both return the same field, so either accessor gives the
     * same answer.
     */
    public boolean isNeedDecimal() {
        return this.needDecimal;
    }

    /**
     * isHasVideo and getHasVideo likewise both read the one hasVideo field.
     */
    public boolean isHasVideo() {
        return hasVideo;
    }

    public String getBottomIcon() {
        return bottomIcon;
    }

    public void setBottomIcon(
            String bottomIcon) {
        this.bottomIcon = bottomIcon;
    }

    public int getEnableInventory() {
        return enableInventory;
    }

    public void setEnableInventory(
            int enableInventory) {
        this.enableInventory = enableInventory;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    /**
     * A later call to getExtrajo puts the id set here into its JSON, since that method reads the
     * field on each call.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * The row as extra info for the product page: a JSON object holding productId.
     */
    public JSONObject getExtrajo() {
        // A fresh object is built on every call, so a caller may add keys to it without touching
        // this row or any other caller's object.
        JSONObject extra = new JSONObject();
        try {
            // The key is fixed and the value is an int, so when put succeeds the object holds
            // exactly this one entry.
            extra.put("productId", productId);
        } catch (JSONException e) {
            // On failure the trace is printed and the empty object is still returned, so callers
            // never get null from this method.
            e.printStackTrace();
        }
        return extra;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public int getPurchaseNum() {
        return purchaseNum;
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

    public void setPersons(String persons) {
        this.persons = persons;
    }

    public String getPersons() {
        return persons;
    }

    public void setLuggages(String luggages) {
        this.luggages = luggages;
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

    /**
     * The list reference is kept as passed, so later changes to the caller's list show in this
     * row; the same holds for lineFeatures and serviceNames.
     */
    public void setAttentions(List<String> attentions) {
        this.attentions = attentions;
    }

    public List<String> getAttentions() {
        return attentions;
    }

    public void setLineFeatures(List<String> lineFeatures) {
        this.lineFeatures = lineFeatures;
    }

    public List<String> getLineFeatures() {
        return lineFeatures;
    }

    public void setCancelNotice(String cancelNotice) {
        this.cancelNotice = cancelNotice;
    }

    public String getCancelNotice() {
        return cancelNotice;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean getHasVideo() {
        return hasVideo;
    }

    public List<String> getServiceNames() {
        return serviceNames;
    }

    public void setServiceNames(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    public int getTravellerTypeCode() {
        return travellerTypeCode;
    }

    public void setTravellerTypeCode(int travellerTypeCode) {
        this.travellerTypeCode = travellerTypeCode;
    }
}
