/*
 * Models an order list: an AdpEntity banner plus OrderList rows. Each row holds summary fields, a
 * PaySuccessEntity share object and its own Products. All fields are read through getters only.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class OrderEntity extends BaseEntity {

	private AdpEntity banner;
	private List<OrderList> orderList;

	public AdpEntity getBanner() {
		return banner;
	}

	public List<OrderList> getOrderList() {
		return orderList;
	}

	public static class OrderList extends BaseEntity {

		/**
		 * orderId is text here but a long in OrderDetailEntity, so linking a row to its detail
		 * needs Long.parseLong or String.valueOf.
		 */
		private String orderId;
		private String status;
		private int attribute;
		private int type;
		private String symbol;
		/**
		 * totalPrice is a display string while totalAmount is a double; the two are separate
		 * fields and nothing here keeps them in step.
		 */
		private String totalPrice;
		private double totalAmount;
		private String received;
		private String bookingDate;
		private PaySuccessEntity orderShare;
		/**
		 * Products resolves to the nested OrderEntity.Products below, because a member class
		 * shadows other types of the same simple name.
		 */
		private List<Products> products;

		public String getOrderId() {
			return orderId;
		}

		public String getStatus() {
			return status;
		}

		public int getAttribute() {
			return attribute;
		}

		public int getType() {
			return type;
		}

		public String getSymbol() {
			return symbol;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public String getReceived() {
			return received;
		}

		public String getBookingDate() {
			return bookingDate;
		}

		public PaySuccessEntity getOrderShare() {
			return orderShare;
		}

		public List<Products> getProducts() {
			return products;
		}
	}

	public static class Products extends BaseEntity {

		private int productId;
		private String name;
		private int productType;
		private String thumbnail;
		private String travelDate;
		private String productStatus;

		public int getProductId() {
			return productId;
		}

		public String getName() {
			return name;
		}

		public int getProductType() {
			return productType;
		}

		public String getProductStatus() {
			return productStatus;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getTravelDate() {
			return travelDate;
		}
	}
}
