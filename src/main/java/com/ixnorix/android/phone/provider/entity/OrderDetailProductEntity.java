/*
 * Describes one product line of an order: ids, name, image, status, travel date, a cancel flag,
 * e-ticket text and link, and two kinds of labelled details. Info maps a name to several strings
 * while InfoNV maps it to one; Spec has the same name/value shape as InfoNV.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class OrderDetailProductEntity extends BaseEntity {

	private long orderId;
	private long productId;
	/**
	 * itemId is text while orderId and productId are longs.
	 */
	private String itemId;
	private String productName;
	private String image;
	private String status;
	private String travelDate;
	/**
	 * A primitive, so a line reads as not cancellable when the flag was never set.
	 */
	private boolean canCancel;
	private String eticketText;
	private String eticketUrl;
	private List<Info> infos;
	private List<InfoNV> extraInfoNV;

	public long getOrderId() {
		return orderId;
	}

	public long getProductId() {
		return productId;
	}

	public String getItemId() {
		return itemId;
	}

	public String getProductName() {
		return productName;
	}

	public String getImage() {
		return image;
	}

	public String getStatus() {
		return status;
	}

	public String getTravelDate() {
		return travelDate;
	}

	public boolean isCanCancel() {
		return canCancel;
	}

	public String getEticketText() {
		return eticketText;
	}

	public String getEticketUrl() {
		return eticketUrl;
	}

	public List<Info> getInfos() {
		return infos;
	}

	public List<InfoNV> getExtraInfoNV() {
		return extraInfoNV;
	}

	public static class Info extends BaseEntity {

		private String name;
		private List<String> value;

		public String getName() {
			return name;
		}

		public List<String> getValue() {
			return value;
		}
	}

	public static class InfoNV extends BaseEntity {

		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}

	public static class Spec extends BaseEntity {

		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
