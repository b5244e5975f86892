package com.renrovel.apptrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能推荐的请求参数与结果：调用方填写请求字段，服务器的状态和推荐商品写回到此对象
 */
public class RecoResult {
	/** 推荐类型 (ozrt) */
	public String recoType;
	/** 参照商品ID (ozpid)，为空时发送 "-" */
	public String[] prodIds;
	/** 需要的推荐商品数 (ozrpnum) */
	public int recoProdNum;
	/** 用户ID (ozuid) */
	public String ozuid;
	/** 服务器状态 (status)，1 为成功 */
	public int serverStatus;
	/** 推荐状态 (res_s)，1 为有推荐 */
	public int recoStatus;
	/** 每个参照商品的推荐结果 */
	public List<RecoProduct> recoProdResultList = new ArrayList<RecoProduct>();
}
