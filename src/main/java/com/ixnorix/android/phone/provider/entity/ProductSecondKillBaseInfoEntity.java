/*
 * Holds the extra values a product detail carries for the snipping case, on top of everything
 * inherited from ProductDetailBaseInfoEntity: a status code, a start and end time, an icon string
 * and a price kept as text. Each getter returns exactly what its setter last stored, and nothing
 * is checked or derived.
 */
package com.ixnorix.android.phone.provider.entity;

public class ProductSecondKillBaseInfoEntity extends ProductDetailBaseInfoEntity {
    /**
     * Fixed serialization version id. Changing it makes previously serialized instances of this
     * class fail to deserialize.
     */
    private static final long serialVersionUID = 6275748557507232270L;
    private int snippingStatus;
    /**
     * Both times are plain longs with no unit or ordering enforced here, and they read as 0 until
     * set.
     */
    private long snippingOffStartTime;
    private long snippingOffEndTime;
    private String snippingIcon;
    private String snippingPrice;

    public int getSnippingStatus() {
        return snippingStatus;
    }

    public void setSnippingStatus(int snippingStatus) {
        this.snippingStatus = snippingStatus;
    }

    public long getSnippingOffStartTime() {
        return snippingOffStartTime;
    }

    public void setSnippingOffStartTime(long snippingOffStartTime) {
        this.snippingOffStartTime = snippingOffStartTime;
    }

    public long getSnippingOffEndTime() {
        return snippingOffEndTime;
    }

    public void setSnippingOffEndTime(long snippingOffEndTime) {
        this.snippingOffEndTime = snippingOffEndTime;
    }

    public String getSnippingIcon() {
        return snippingIcon;
    }

    public void setSnippingIcon(String snippingIcon) {
        this.snippingIcon = snippingIcon;
    }

    public String getSnippingPrice() {
        return snippingPrice;
    }

    public void setSnippingPrice(String snippingPrice) {
        this.snippingPrice = snippingPrice;
    }
}
