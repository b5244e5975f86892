/*
 * Requests one page of e-ticket records and flattens them into a list of TicketEntity. setData
 * sets page and limit, which getUrl places in the query string. The reply groups tickets by order.
 * parseFrom walks each order and its eticketList and copies the order id onto every ticket, giving
 * one flat list in JSON order.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.TicketEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 获取电子票凭证列表
*/

public class TicketListRequest implements HttpRequest {

	/**
	 * 页数
	 */
	private int page;
	/**
	 * 当前页包含条数
	 */
	private int limit;

	public TicketListRequest(Context context) {
	}

	/**
	 * Values are used as given with no range check; both default to 0 if setData is never called.
	 */
	public void setData(int page, int limit) {
		this.page = page;
		this.limit = limit;
	}

	@Override
	public String getUrl() {

		// For example, page 2 with limit 10 gives "eticket/list?page=2&limit=10", to which the
		// executor adds "&channel=".
		final String QUERY_PATH = "eticket/list?page=" + page + "&limit=" + limit;
		return ItripClient.getItripRequestHost() + QUERY_PATH;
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

	public static final class TicketListResponse extends BaseResponse {

		/**
		 * Created in the constructor and only appended to, so a second parse adds after earlier
		 * tickets.
		 */
		private ArrayList<TicketEntity> tickets;

		public TicketListResponse(Context context) {
			super(context);
			tickets = new ArrayList<TicketEntity>();
		}

		public ArrayList<TicketEntity> getTickets() {
			return tickets;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String JsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + JsonData);
				try {
					JSONObject result = new JSONObject(JsonData);
					if (result.has("success") && result.getBoolean("success")) {
						if (result.has("result") && !result.isNull("result")) {
							// Here result must be an array of orders, not an object as in the
							// error branch.
							JSONArray resultData = result.getJSONArray("result");
							if (resultData.length() != 0) {
								for (int i = 0; i < resultData.length(); i++) {
									JSONObject test = resultData.getJSONObject(i);
									// Each order needs an orderId and an eticketList. An order
									// with an empty eticketList adds nothing.
									Long orderId = test.getLong("orderId");
									JSONArray dataArray = test.getJSONArray("eticketList");
									for (int j = 0; j < dataArray.length(); j++) {
										JSONObject eticket = dataArray.getJSONObject(j);
										TicketEntity entity = new TicketEntity();
										entity.setOrderId(orderId);
										entity.setCheckInTime(eticket.getString("checkInTime"));
										entity.setProductName(eticket.getString("productName"));
										entity.setStatus(eticket.getString("status"));
										entity.setTicketImageUrl(eticket.getString("ticketImgUrl"));
										// Read with optString, so a missing thumbnail does not end
										// the parse, unlike the other four keys.
										entity.setThumbnail(eticket.optString("thumbnail"));
										tickets.add(entity);
									}
								}
							}
						}

						// Set to true whenever the flag is true, even when result is null and no
						// tickets were added.
						success = true;
					} else {
						success = false;
						if (result.has("success") && !result.getBoolean("success")) {
							JSONObject resultData = result.getJSONObject("result");
							this.errorMessage = resultData.getString("errorMsg");
							this.errorCode = resultData.getInt("code");

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Tickets added before the exception remain in the list while success is
					// false.
					success = false;
				}
			} else {
				success = false;
			}
		}
	}
}
