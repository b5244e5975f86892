/*
 * Requests the detail of one product for a member and parses a nested JSON reply into a single
 * ProductSecondKillBaseInfoEntity. getUrl puts both ids into the query string.
 * ProductDetailResponse2 then reads, in a fixed order, the base fields, share data, privileges,
 * the snipping block, promotions, pictures and discount rules from the result object into that
 * entity. Some keys are guarded with has or isNull and others are read unconditionally, so a reply
 * missing a required key stops the parse part way with success false.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ProductSecondKillBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailRequest2 implements HttpRequest {
	/**
	 * Both ids stay null until setData runs, and getUrl then writes "null" for them. For example,
	 * setData(7, 3) gives snap/productdetail?productId=7&memberId=3.
	 */
	private Integer productId = null;
	private Integer memberId = null;

	public ProductDetailRequest2(Context context) {
	}

	public void setData(int productId, int memberId) {
		this.productId = productId;
		this.memberId =memberId;
	}

	@Override
	public String getUrl() {
		String urlString = "snap/productdetail?";
		urlString += "productId=" + productId + "&" + "memberId="
				+ memberId;
		return ItripClient.getItripRequestHost() + urlString;

	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class ProductDetailResponse2 extends BaseResponse {
		/**
		 * One entity is created per response and filled in place, so values parsed before a
		 * failure remain in it.
		 */
		private ProductSecondKillBaseInfoEntity productDetail = new ProductSecondKillBaseInfoEntity();

		public ProductDetailResponse2(Context context) {
			super(context);
		}

		public ProductSecondKillBaseInfoEntity getProductDetail() {
			return productDetail;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", getClass().getName() + ".JsonData="
					+ JsonData);
			JSONObject response;
			try {
				response = new JSONObject(JsonData);
				if (response.has("success")
						&& response.getBoolean("success") == true) {
					if (response.has("result")
							&& !response.isNull("result")) {
						// 解析产品基础信息
						JSONObject result = response
								.getJSONObject("result");

						// 产品id
						productDetail.setProductId(result
								.getInt("productId"));
						// 产品评论数
						productDetail.setComment(result
								.getInt("comment"));
						// 产品名称
						productDetail.setName(result.getString("name"));
						// isNull is true both for an absent key and for a JSON null, so either
						// case leaves the price unset.
						if (!result.isNull("aoPrice"))
							productDetail.setAoPrice(result
									.getString("aoPrice"));
						if (!result.isNull("marketPrice"))
							productDetail.setMarketPrice(result
									.getString("marketPrice"));
						// 产品评分
						productDetail.setScore(result
								.getDouble("score"));
						// 货币符号
						productDetail.setSymbol(result
								.getString("symbol"));
						// 产品分享
						if (result.has("productShare")) {
							// productShare is optional, but once it is present all four of its
							// keys are required.
							JSONObject productShare = result
									.getJSONObject("productShare");
							ShareEntity shareEntity = new ShareEntity();
							
							shareEntity.setTitle(productShare.getString("title"));
							shareEntity.setUrl(productShare.getString("url"));
							shareEntity.setWeiboDesc(productShare.getString("weiboDesc"));
							shareEntity.setWeixinDesc(productShare.getString("weixinDesc"));
							
							productDetail
									.setProductShare(shareEntity);

						}
						// 特权列表
						if (result.has("privilege")) {
							JSONArray jsonArray = result
									.getJSONArray("privilege");
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj = jsonArray
											.getJSONObject(i);
									// Each privilege needs icon, context and title; a missing one
									// aborts the whole parse.
									ProductDetailBaseInfoEntity.Privilege privilege = new ProductDetailBaseInfoEntity.Privilege();
									privilege.setIcon(obj.getString("icon"));
									privilege.setContext(obj.getString("context"));
									privilege.setTitle(obj.getString("title"));
									// Privileges are appended, in array order, to the list the
									// entity already holds.
									productDetail.getPrivilegeList().add(privilege);

								}
							}

						}
						// 秒杀信息
						JSONObject snipping=result.getJSONObject("snipping");
						// snipping is required. Its starting and remaining values are stored,
						// unconverted, as the start and end times.
						productDetail.setSnippingIcon(snipping.getString("icon"));
						
						productDetail.setSnippingStatus(snipping.getInt("status"));
						
						productDetail.setSnippingOffStartTime(snipping
								.getLong("starting"));
						productDetail.setSnippingOffEndTime(snipping
								.getLong("remaining"));
						productDetail.setSnippingPrice(snipping
								.getString("price"));

						// 促销列表
						JSONArray jsonArray = result
								.getJSONArray("promotions");
						// promotions and picList are required arrays, and an empty one leaves the
						// entity's list unset rather than empty.
						if (jsonArray.length() != 0) {
							List<String> promotionList= new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								String pro = jsonArray.getString(i);
								// Empty entries are dropped, so ["A", "", "B"] becomes a two-item
								// list.
								if (!TextUtils.isEmpty(pro))
									promotionList.add(pro);
							}
							productDetail.setPromotionList( promotionList);

						}
						// Banner图片列表
						jsonArray = result.getJSONArray("picList");
						// The same image-size suffix used for banners is appended to each picture
						// URL.
						String param = ImageUtils
								.getBannerImageSizeParams(context, 0);
						if (jsonArray.length() != 0) {
							List<String> picList = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								picList.add(jsonArray.getString(i) + param);
							}

							productDetail.setPicList(picList);
						}

						// 抵扣规则
						if (result.has("discount")) {
							ProductDetailBaseInfoEntity.Discount detail = new ProductDetailBaseInfoEntity.Discount();
							JSONObject discount = result
									.getJSONObject("discount");
							// Once discount is present, title, count and details are all required.
							// An empty details array leaves the discount's detail list unset.
							detail.setTitle( discount.getString("title"));
							detail.setCount(discount.getString("count"));
							JSONArray details = discount
									.getJSONArray("details");
							if (details.length() != 0) {
								List<ProductDetailBaseInfoEntity.DiscountDetail> discountList = new ArrayList<ProductDetailBaseInfoEntity.DiscountDetail>();
								for (int j = 0; j < details.length(); j++) {
									// The discount variable is reused for each detail object, so
									// the outer title and count must be read before this loop
									// starts.
									discount = details.getJSONObject(j);
									ProductDetailBaseInfoEntity.DiscountDetail discountDetail = new ProductDetailBaseInfoEntity.DiscountDetail();
									discountDetail.setTitle(discount
											.getString("title"));
									discountDetail.setDetail(discount
											.getString("detail"));
									discountList.add(discountDetail);
								}
								detail.setDetails(discountList);

							}
							productDetail.setDiscount(detail);
						}
					}
					// This line is reached even when result is missing or null, so success can be
					// true while the entity is still at its initial values.
					success = true;
				} else {
					success = false;
					if (response.has("success")
							&& response.getBoolean("success") != true) {
						JSONObject error = response.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}

		}
	}
}
