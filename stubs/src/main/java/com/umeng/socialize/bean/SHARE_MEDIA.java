// Stand-in for Umeng share's SHARE_MEDIA: the platforms the app shares to and signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    SINA("com.sina.weibo"),
    QQ("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the platform's own app. */
    public String getAppPackage() {
        return appPackage;
    }
}
