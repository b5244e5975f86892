package com.renrovel.pushmsg;

/**
 * 一条推送消息：推送服务器下发的内容，或点击通知后由 NotificationService 从 Intent 还原
 */
public class AppPushCallback {
	public long taskId;
	/** 大图标资源名，格式如 com.example.R$drawable.icon */
	public String largeIcon;
	/** 小图标资源名，格式同上 */
	public String smallIcon;
	public String ticker;
	public String title;
	public String content;
	public String extMsg;
	/** 是否为商品推荐推送 */
	public boolean isProdRecommend;
	public String pushInfo;

	public AppPushCallback() {
	}

	/**
	 * isProdRec is the server's flag as text: "1" or "true" mean a product recommendation.
	 */
	public AppPushCallback(Long taskId, String largeIcon, String smallIcon, String ticker, String title,
			String content, String extMsg, String isProdRec, String pushInfo) {
		this.taskId = taskId;
		this.largeIcon = largeIcon;
		this.smallIcon = smallIcon;
		this.ticker = ticker;
		this.title = title;
		this.content = content;
		this.extMsg = extMsg;
		this.isProdRecommend = "1".equals(isProdRec) || "true".equalsIgnoreCase(isProdRec);
		this.pushInfo = pushInfo;
	}
}
