/*
 * Builds the request for one product's detail for a given member and parses the JSON reply into a
 * single ProductSecondKillBaseInfoEntity. A caller sets the product and member ids through
 * setData, and getUrl writes them into the query string after the session host. The request sends
 * no body. The nested response walks the result object field by field: base data, optional share,
 * privilege and discount blocks, the snipping block, promotion strings and picture URLs. It then
 * sets the success flag, which ends false on an error reply, a missing flag or any JSONException.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ProductSecondKillBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSecondKillDetailBaseInfoRequest implements IxnorixRequest {


	
	/**
	 * The boxed ids stay null until setData runs, and getUrl would then write the text null into
	 * both parameters.
	 */
	private Integer mProductId;
	private Integer mMemberId;

	public ProductSecondKillDetailBaseInfoRequest(Context context) {

	}
	
	public void setData(int productId,int memberId){
		this.mProductId = productId;
		this.mMemberId = memberId;
	}
	

	@Override
	public String getUrl() {
		// Example: productId 301 and memberId 7 give snap/productdetail?productId=301&memberId=7,
		// with the host put in front afterwards.
		String url = "snap/productdetail?productId="+mProductId+"&memberId="+mMemberId;
		url = IxnorixSession.getItripRequestHost() + url;
		return url;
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
	public String getPriority() {
		return "high";
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	public static final class ProductSecondKillDetailBaseInfoResponse extends IxnorixResponse{

		/**
		 * A single entity is created with the response and filled in place by parseFrom rather
		 * than replaced.
		 */
		private ProductSecondKillBaseInfoEntity mProductDetail = new ProductSecondKillBaseInfoEntity();
		
		public ProductSecondKillDetailBaseInfoResponse(Context context) {
			super(context);
		}
		
		public ProductSecondKillBaseInfoEntity getProductDetail() {
			return mProductDetail;
		}
		
		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String jsonStr = new String(data);
			LogUtils.d("response", this.getClass().getName()
					+ ".JsonData=" + jsonStr);
			try {
				JSONObject jso = new JSONObject(jsonStr);
				if (jso.has("success")
						&& jso.getBoolean("success")) {
					// An absent or null result still ends with success true, and the entity keeps
					// its defaults.
					if (jso.has("result") && !jso.isNull("result")) {
						JSONObject jsonPrductDetail = jso.getJSONObject("result");
						// These reads are required. A missing or mistyped field throws into the
						// catch, which leaves the entity filled only up to that point and success
						// false.
						mProductDetail.setProductId(jsonPrductDetail.getInt("productId"));
						mProductDetail.setComment(jsonPrductDetail.getInt("comment"));
						mProductDetail.setName(jsonPrductDetail.getString("name"));
						if(!jsonPrductDetail.isNull("aoPrice")){
							mProductDetail.setAoPrice(jsonPrductDetail.getString("aoPrice"));
						}
						if(!jsonPrductDetail.isNull("marketPrice")){
							mProductDetail.setMarketPrice(jsonPrductDetail.getString("marketPrice"));
						}
						mProductDetail.setScore(jsonPrductDetail.getDouble("score"));
						mProductDetail.setSymbol(jsonPrductDetail.getString("symbol"));
						// has only checks that the key exists. A productShare, privilege or
						// discount key holding JSON null passes the check, and getJSONObject or
						// getJSONArray then throws.
						if(jsonPrductDetail.has("productShare")){
							JSONObject productShareObj = jsonPrductDetail.getJSONObject("productShare");
							ShareEntity shareEntity = new ShareEntity();
							shareEntity.setTitle(productShareObj.getString("title"));
							shareEntity.setUrl(productShareObj.getString("url"));
							shareEntity.setWeiboDesc(productShareObj.getString("weiboDesc"));
							shareEntity.setWeixinDesc(productShareObj.getString("weixinDesc"));
							mProductDetail.setProductShare(shareEntity);
						}
						if(jsonPrductDetail.has("privilege")){
							JSONArray privilegeArray = jsonPrductDetail.getJSONArray("privilege");
							if (privilegeArray.length() != 0) {
								for (int i = 0; i < privilegeArray.length(); i++) {
									JSONObject jsonObjectPrivilege = privilegeArray
											.getJSONObject(i);
									ProductDetailBaseInfoEntity.Privilege privilege = new ProductDetailBaseInfoEntity.Privilege();
									privilege.setIcon(jsonObjectPrivilege
											.getString("icon"));
									privilege.setContext(jsonObjectPrivilege
											.getString("context"));
									privilege.setTitle(jsonObjectPrivilege
											.getString("title"));
									// Privileges are added to whatever getPrivilegeList returns
									// rather than set as a new list.
									mProductDetail.getPrivilegeList().add(privilege);
								}
							}
						}
						// Unlike the share, privilege and discount blocks, snipping, promotions
						// and picList are required and are read without a has check.
						JSONObject jsSnipObj = jsonPrductDetail.getJSONObject("snipping");
						mProductDetail.setSnippingIcon(jsSnipObj.getString("icon"));
						mProductDetail.setSnippingStatus(jsSnipObj.getInt("status"));
						// starting and remaining are stored as given, as longs, into the start and
						// end time fields.
						mProductDetail.setSnippingOffStartTime(jsSnipObj.getLong("starting"));
						mProductDetail.setSnippingOffEndTime(jsSnipObj.getLong("remaining"));
						mProductDetail.setSnippingPrice(jsSnipObj.getString("price"));
						JSONArray jsPromotionArray = jsonPrductDetail.getJSONArray("promotions");
						// The promotion list is set only when the array has entries. Empty strings
						// are dropped, so ["A", "", "B"] becomes ["A", "B"], and an array of only
						// empty strings sets an empty list.
						if(jsPromotionArray.length()!=0){
							List<String> promotionList = new ArrayList<String>();
							for (int i = 0; i < jsPromotionArray.length(); i++) {
								String value = jsPromotionArray.getString(i);
								if (!TextUtils.isEmpty(value)) {
									promotionList.add(value);
								}
							}
							mProductDetail.setPromotionList(promotionList);
						}
						JSONArray jsPicArray = jsonPrductDetail.getJSONArray("picList");
						// The size suffix is computed once and appended to each picture URL. An
						// empty picList leaves the entity's picture list unset.
						String imageSizeParams = BitmapUtil
								.getBannerImageSizeParams(mContext,0);
						if (jsPicArray.length() != 0) {
							List<String> picList = new ArrayList<String>();
							for (int i = 0; i < jsPicArray.length(); i++) {
								String product_pic_url = jsPicArray
										.getString(i);
								picList.add(product_pic_url
										+ imageSizeParams);
							}
							mProductDetail.setPicList(picList);
						}
						if(jsonPrductDetail.has("discount")){
							ProductDetailBaseInfoEntity.Discount discount = new ProductDetailBaseInfoEntity.Discount();
							JSONObject discountObj = jsonPrductDetail.getJSONObject("discount");
							discount.setTitle(discountObj.getString("title"));
							discount.setCount(discountObj.getString("count"));
							JSONArray detailsArray = discountObj.getJSONArray("details");
							// Details are attached only when the details array has entries, while
							// title and count are set either way.
							if (detailsArray.length() != 0) {
								List<ProductDetailBaseInfoEntity.DiscountDetail> details = new ArrayList<ProductDetailBaseInfoEntity.DiscountDetail>();
								for (int i = 0; i < detailsArray.length(); i++) {
									JSONObject detailsObj = detailsArray
											.getJSONObject(i);
									ProductDetailBaseInfoEntity.DiscountDetail detail = new ProductDetailBaseInfoEntity.DiscountDetail();
									detail.setTitle(detailsObj
											.getString("title"));
									detail.setDetail(detailsObj
											.getString("detail"));
									details.add(detail);
								}
								discount.setDetails(details);
							}
							mProductDetail.setDiscount(discount);
						}
					}
					success = true;
				} else {
					success = false;
					// Error details are read only when success is present and false; a reply
					// without the flag fails with no message or code.
					if (jso.has("success")
							&& !jso.getBoolean("success")) {
						JSONObject jsoError = jso
								.getJSONObject("result");
						errorMsg = jsoError
								.getString("errorMsg");
						errorCode = jsoError
								.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}

	}

}
