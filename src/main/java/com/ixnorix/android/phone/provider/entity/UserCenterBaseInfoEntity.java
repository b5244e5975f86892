/*
 * Carries the data for a user-centre view. It holds a UserInfoEntity, a list of menu entries, a
 * message flag, a coupon count, a currency symbol, label strings for cart, order, review and
 * ticket entries, and an award number kept as text. Menu entries are MenuEntity objects, each with
 * a code, name, content and URL. Everything is stored and returned as given, with no counting or
 * formatting done here.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class UserCenterBaseInfoEntity extends BaseEntity {

    /**
     * A non-static inner class, so each MenuEntity is tied to an enclosing
     * UserCenterBaseInfoEntity and must be built through one, e.g. outer.new MenuEntity().
     */
    public class MenuEntity {
        private String code;
        private String name;
        private String content;
        private String url;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    private static final long serialVersionUID = -5694295321466857336L;
    private UserInfoEntity userInfo;
    private List<MenuEntity> menuList;
    /**
     * Defaults to false, and couponNum defaults to 0, so an unfilled object reads as no messages
     * and zero coupons.
     */
    private boolean hasMsg;
    private int couponNum;
    private String symbol;// 当前的货币
    private String cartLabel;
    private String orderLable;
    /**
     * Unlike couponNum, the award count is a string, so it may hold text that is not a number.
     */
    private String awardNum;
    private String reviewLabel;
    private String ticketLabel;

    public List<MenuEntity> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuEntity> menuList) {
        this.menuList = menuList;
    }

    public String getOrderLable() {
        return orderLable;
    }

    public void setOrderLable(String orderLable) {
        this.orderLable = orderLable;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public String getAwardNum() {
        return awardNum;
    }

    public void setAwardNum(String awardNum) {
        this.awardNum = awardNum;
    }

    public boolean isHasMsg() {
        return hasMsg;
    }

    public void setHasMsg(boolean hasMsg) {
        this.hasMsg = hasMsg;
    }

    public String getCartLabel() {
        return cartLabel;
    }

    public void setCartLabel(String cartLabel) {
        this.cartLabel = cartLabel;
    }

    public String getReviewLabel() {
        return reviewLabel;
    }

    public void setReviewLabel(String reviewLabel) {
        this.reviewLabel = reviewLabel;
    }

    public String getTicketLabel() {
        return ticketLabel;
    }

    public void setTicketLabel(String ticketLabel) {
        this.ticketLabel = ticketLabel;
    }

}
