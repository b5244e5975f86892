/*
 * Describes one order in full: its id, status, money fields, dates, contact text, person details,
 * product list and reward and share data. PersonInfo and OrderReward are nested value types for
 * those fields, and everything is exposed through getters only.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class OrderDetailEntity extends BaseEntity {

	private long orderId;
	private String status;
	private int attribute;
	private String symbol;
	/**
	 * totalPrice is a boxed Double and may be null, while needPay is a primitive that reads 0.0
	 * when unset; unboxing a null total throws NullPointerException.
	 */
	private Double totalPrice;
	private double needPay;
	private String bookingDate;
	private String checkinEndTime;
	private String contactPersonText;
	private String notice;
	private List<PersonInfo> personInfo;
	/**
	 * productIds are strings although each OrderDetailProductEntity keeps its productId as a long,
	 * so matching the two needs a conversion such as String.valueOf.
	 */
	private List<String> productIds;
	private List<OrderDetailProductEntity> products;
	private boolean canShare;
	private OrderReward orderReward;
	private OrderShareInfoEntity orderShareInfos;

	public long getOrderId() {
		return orderId;
	}

	public String getStatus() {
		return status;
	}

	public int getAttribute() {
		return attribute;
	}

	public String getSymbol() {
		return symbol;
	}

	public Double getTotalPrice() {
		return totalPrice;
	}

	public double getNeedPay() {
		return needPay;
	}

	public String getBookingDate() {
		return bookingDate;
	}

	public String getCheckinEndTime() {
		return checkinEndTime;
	}

	public String getContactPersonText() {
		return contactPersonText;
	}

	public String getNotice() {
		return notice;
	}

	public List<PersonInfo> getPersonInfo() {
		return personInfo;
	}

	public List<String> getProductIds() {
		return productIds;
	}

	public List<OrderDetailProductEntity> getProducts() {
		return products;
	}

	public boolean isCanShare() {
		return canShare;
	}

	public OrderReward getOrderReward() {
		return orderReward;
	}

	public OrderShareInfoEntity getOrderShareInfos() {
		return orderShareInfos;
	}

	/**
	 * A name/value text pair for one line of person details.
	 */
	public static class PersonInfo extends BaseEntity {

		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	public static class OrderReward extends BaseEntity {

		private String picUrl;
		private String msg;
		private int countryId;

		public String getPicUrl() {
			return picUrl;
		}

		public String getMsg() {
			return msg;
		}

		public int getCountryId() {
			return countryId;
		}
	}
}
