// Stand-in for Umeng share's WeChat Moments share content (old API).
package com.umeng.socialize.weixin.media;

public class CircleShareContent extends WeiXinShareContent {
}
