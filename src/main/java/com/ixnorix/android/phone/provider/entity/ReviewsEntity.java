/*
 * Carries one review item: title, author, image, audit time, review id and the openType/openAddr
 * pair. All values are stored exactly as set. Because auditTime stays a string, no date parsing or
 * format check happens here.
 */
package com.ixnorix.android.phone.provider.entity;

public class ReviewsEntity extends BaseEntity {
    private String auditTime;
    private String author;
    private String image;
    private String openAddr;
    /**
     * openType and openAddr are set separately, and nothing here ties one to the other. An unset
     * openType reads as 0.
     */
    private int openType;
    private int reviewId;
    private String title;

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setOpenAddr(String openAddr) {
        this.openAddr = openAddr;
    }

    public String getOpenAddr() {
        return openAddr;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getOpenType() {
        return openType;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
