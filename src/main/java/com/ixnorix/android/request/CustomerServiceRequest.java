/*
 * Builds the request for the customer-service contact list and parses the reply into a list of
 * KefuEntity entries. The request side supplies only a URL under the ItripClient host, with no
 * body and no name-value pairs. CustomerServiceResponse.parseFrom reads up to three optional
 * blocks from the result object, always in the order agoravoice, xiaoneng, telephone. It appends
 * one entry for each block present, so the list order follows that fixed sequence, not the key
 * order in the JSON. The outcome is reported through the success and error fields inherited from
 * BaseResponse.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.KefuEntity;
import com.ixnorix.android.phone.provider.entity.XNGroupEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 获取客服配置信息列表
*/

public class CustomerServiceRequest implements HttpRequest {

	public CustomerServiceRequest(Context context) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {

		// No query string is added here, so RequestExecutor.executeHttpGet appends the channel
		// parameter with '?' rather than '&'.
		final String QUERY_PATH = "config/customerService/list";
		return ItripClient.getItripRequestHost() + QUERY_PATH;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		// Returns the same mode value as the other parameter-less requests in these files;
		// ToPayRequest is the one that returns 2.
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

	/**
	 * The list is created once in the constructor and parseFrom only appends to it, so parsing a
	 * second reply into the same instance adds entries after the earlier ones.
	 */
	public static final class CustomerServiceResponse extends BaseResponse {

		private List<KefuEntity> kefuList;

		public CustomerServiceResponse(Context context) {
			super(context);
			kefuList = new ArrayList<KefuEntity>();
		}

		/**
		 * Returns the live list, which holds entries of all three types, not only telephone ones.
		 */
		public List<KefuEntity> getmTelPhoneList() {
			return kefuList;
		}

		@Override
		public void parseFrom(byte[] data) {
			// Null or empty data skips parsing and marks failure, leaving the list empty.
			if (data != null && data.length != 0) {
				// Decodes the bytes with the platform default charset.
				String JsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + JsonData);
				try {
					JSONObject result = new JSONObject(JsonData);
					// A missing success key counts as failure and takes the else branch, where the
					// error fields are not read either.
					if (result.has("success") && result.getBoolean("success")) {
						if (result.has("result") && !result.isNull("result")) {
							JSONObject resultData = result.getJSONObject("result");
							if (resultData != null) {
								if (resultData.has("agoravoice") && !resultData.isNull("agoravoice")) {
									JSONObject voiceCall = resultData.getJSONObject("agoravoice");
									KefuEntity entity = new KefuEntity();
									// Entries are tagged by source: 3 for agoravoice, 1 for
									// xiaoneng and 2 for telephone. The title, detail and
									// isRecommend keys are each optional and stay unset when
									// absent.
									entity.setType(3);
									if (voiceCall.has("title")) {
										entity.setTitle(voiceCall.getString("title"));
									}
									if (voiceCall.has("detail")) {
										entity.setDetail(voiceCall.getString("detail"));
									}
									if (voiceCall.has("isRecommend")) {
										entity.setIsRecommend(voiceCall.getBoolean("isRecommend"));
									}
									kefuList.add(entity);
								}
								if (resultData.has("xiaoneng") && !resultData.isNull("xiaoneng")) {
									JSONObject xn = resultData.getJSONObject("xiaoneng");
									KefuEntity entity = new KefuEntity();
									entity.setType(1);
									if (xn.has("title")) {
										entity.setTitle(xn.getString("title"));
									}
									if (xn.has("detail")) {
										entity.setDetail(xn.getString("detail"));
									}
									if (xn.has("isRecommend")) {
										entity.setIsRecommend(xn.getBoolean("isRecommend"));
									}
									// xn group
									if (xn.has("group")) {
										JSONArray xngroup = xn.getJSONArray("group");
										if (xngroup.length() != 0) {
											List<XNGroupEntity> list = new ArrayList<XNGroupEntity>();
											for (int i = 0; i < xngroup.length(); i++) {
												JSONObject telphone = xngroup.getJSONObject(i);
												XNGroupEntity group = new XNGroupEntity();
												group.setTitle(telphone.getString("title"));
												group.setGroupId(telphone.getString("groupId"));
												list.add(group);
											}
											entity.setGroup(list);
										}
									}
									kefuList.add(entity);
								}
                                //固定电话
								if (resultData.has("telephone") && !resultData.isNull("telephone")) {
									KefuEntity entity = new KefuEntity();
									// Title and detail for the telephone entry come from the
									// sibling keys telephoneTitle and telephoneDetail on the
									// result object, not from inside the telephone value. Empty
									// strings are skipped.
									if (resultData.has("telephoneTitle") && (!TextUtils.isEmpty(resultData.getString("telephoneTitle")))) {
										entity.setTitle(resultData.getString("telephoneTitle"));
									}
									if (resultData.has("telephoneDetail") && (!TextUtils.isEmpty(resultData.getString("telephoneDetail")))) {
										entity.setDetail(resultData.getString("telephoneDetail"));
									}
									entity.setType(2);
									// The telephone value must be an array whose elements each
									// hold a country string and a telPhone array. An element with
									// an empty telPhone array still gets an empty number list. An
									// empty outer array leaves phones unset, but the entry is
									// still added.
									JSONArray callList = resultData.getJSONArray("telephone");
									List<KefuEntity.TelPhoneEntity> list = new ArrayList<KefuEntity.TelPhoneEntity>();
									if (callList.length() != 0) {
										for (int i = 0; i < callList.length(); i++) {
											KefuEntity.TelPhoneEntity telphone = new KefuEntity.TelPhoneEntity();
											JSONObject call = callList.getJSONObject(i);
											telphone.setCountry(call.getString("country"));
											JSONArray telNo = call.getJSONArray("telPhone");
											List<String> no = new ArrayList<String>();
											if (telNo.length() != 0) {
												for (int j = 0; j < telNo.length(); j++) {
													no.add(telNo.getString(j));
												}
											}
											telphone.setTelephones(no);
											list.add(telphone);
										}
										entity.setPhones(list);
									}
									kefuList.add(entity);
								}

							}
						}
						// Set to true whenever the flag is true, even when result is absent or
						// null and the list stays empty.
						success = true;
					} else {
						success = false;
						// Only true when success is present and false. The result object must then
						// carry errorMsg and code, or the catch block marks failure with the error
						// fields unchanged.
						if (result.has("success") && !result.getBoolean("success")) {
							JSONObject resultData = result.getJSONObject("result");
							this.errorMessage = resultData.getString("errorMsg");
							this.errorCode = resultData.getInt("code");

						}
					}
				} catch (JSONException e) {
					// Any JSONException, including one from a required key missing partway
					// through, marks failure. Entries added before the throw stay in the list.
					e.printStackTrace();
					success = false;
				}
			} else {
				success = false;
			}
		}

	}
}
