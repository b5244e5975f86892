package com.ixnorix.android.phone.provider.entity;

/**
 * Share texts and images for each channel, plus a share URL and three wxMini fields.
 */
public class ShareWapEntity extends BaseEntity {

    private static final long serialVersionUID = -461358236522288733L;

    /**
     * These fields start as null, so a getter returns null for any channel that was never filled
     * in.
     */
    private String shareurl;
    private String weixinimg;
    private String weiboimg;
    private String weixindesc;
    private String weixinpengyoudesc;
    private String weixinpengyouimg;
    private String weibodesc;
    private String weixintitle;
    private String weibotitle;
    private String weixinpengyoutitle;
    /**
     * Unlike the fields above, the wxMini fields start as "" rather than null, so their getters
     * return an empty string until set. A setter can still store null, so callers should handle
     * both null and "".
     */
    private String wxMiniName = "";
    private String wxMiniPath = "";
    private String wxMiniImage = "";

    /**
     * Getters and setters are plain pass-throughs. Nothing trims or validates a value, and no
     * channel falls back to another, so an unset weibo field is never filled from its weixin
     * counterpart.
     */
    public String getWxMiniName() {
        return wxMiniName;
    }

    public void setWxMiniName(String wxMiniName) {
        this.wxMiniName = wxMiniName;
    }

    public String getWxMiniPath() {
        return wxMiniPath;
    }

    public void setWxMiniPath(String wxMiniPath) {
        this.wxMiniPath = wxMiniPath;
    }

    public String getWxMiniImage() {
        return wxMiniImage;
    }

    public void setWxMiniImage(String wxMiniImage) {
        this.wxMiniImage = wxMiniImage;
    }

    /**
     * @return the weixinpengyouimg
     */
    public String getWeixinpengyouimg() {
        return weixinpengyouimg;
    }

    /**
     * @param weixinpengyouimg
     *            the weixinpengyouimg to set
     */
    public void setWeixinpengyouimg(String weixinpengyouimg) {
        this.weixinpengyouimg = weixinpengyouimg;
    }

    /**
     * @return the weibotitle
     */
    public String getWeibotitle() {
        return weibotitle;
    }

    /**
     * @param weibotitle
     *            the weibotitle to set
     */
    public void setWeibotitle(String weibotitle) {
        this.weibotitle = weibotitle;
    }

    /**
     * @return the weixintitle
     */
    public String getWeixintitle() {
        return weixintitle;
    }

    /**
     * @param weixintitle
     *            the weixintitle to set
     */
    public void setWeixintitle(String weixintitle) {
        this.weixintitle = weixintitle;
    }

    /**
     * @return the weixinpengyoutitle
     */
    public String getWeixinpengyoutitle() {
        return weixinpengyoutitle;
    }

    /**
     * @param weixinpengyoutitle
     *            the weixinpengyoutitle to set
     */
    public void setWeixinpengyoutitle(String weixinpengyoutitle) {
        this.weixinpengyoutitle = weixinpengyoutitle;
    }

    /**
     * @return the weibodesc
     */
    public String getWeibodesc() {
        return weibodesc;
    }

    /**
     * @param weibodesc
     *            the weibodesc to set
     */
    public void setWeibodesc(String weibodesc) {
        this.weibodesc = weibodesc;
    }

    /**
     * @return the weixinpengyoudesc
     */
    public String getWeixinpengyoudesc() {
        return weixinpengyoudesc;
    }

    /**
     * @param weixinpengyoudesc
     *            the weixinpengyoudesc to set
     */
    public void setWeixinpengyoudesc(String weixinpengyoudesc) {
        this.weixinpengyoudesc = weixinpengyoudesc;
    }

    /**
     * @return the weixindesc
     */
    public String getWeixindesc() {
        return weixindesc;
    }

    /**
     * @param weixindesc
     *            the weixindesc to set
     */
    public void setWeixindesc(String weixindesc) {
        this.weixindesc = weixindesc;
    }

    /**
     * @return the weiboimg
     */
    public String getWeiboimg() {
        return weiboimg;
    }

    /**
     * @param weiboimg
     *            the weiboimg to set
     */
    public void setWeiboimg(String weiboimg) {
        this.weiboimg = weiboimg;
    }

    /**
     * @return the weixinimg
     */
    public String getWeixinimg() {
        return weixinimg;
    }

    /**
     * @param weixinimg
     *            the weixinimg to set
     */
    public void setWeixinimg(String weixinimg) {
        this.weixinimg = weixinimg;
    }

    /**
     * @return the shareurl
     */
    public String getShareurl() {
        return shareurl;
    }

    /**
     * @param shareurl
     *            the shareurl to set
     */
    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

}
