package com.renrovel.pushmsg;

/**
 * 推送任务被点击时传给 AppTrack.countAppPush 的数据
 */
public class PushData {
	public String taskId;
	/** 单商品推送时为 true，productId 即被推送的商品 */
	public boolean singleProduct;
	public String productId;
}
