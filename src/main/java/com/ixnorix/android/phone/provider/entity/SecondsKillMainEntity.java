/*
 * Describes one group of items: an int status, an open address, changCi, a label and a title, a
 * remaining value held as a long, a group id, and a list of SecondsKillMainItem rows. Each scalar
 * field has a getter and setter that pass values through unchanged.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.ArrayList;
import java.util.List;

public class SecondsKillMainEntity extends BaseEntity {

	private int status;
	private String openAddr;
	private String changCi;
	private String label;
	private String title;
	/**
	 * remaining is a long, so values beyond the int range are kept; no unit is fixed by this
	 * class.
	 */
	private long remaining;
	private String snipGroupId;
	/**
	 * items is the only field given a starting value, and no setter replaces it, so getItems
	 * returns a non-null list unless set by other means. It returns the live list, so adding to
	 * the result changes this entity.
	 */
	private List<SecondsKillMainItem> items = new ArrayList<SecondsKillMainItem>();

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOpenAddr() {
		return openAddr;
	}

	public void setOpenAddr(String openAddr) {
		this.openAddr = openAddr;
	}

	public String getChangCi() {
		return changCi;
	}

	public void setChangCi(String changCi) {
		this.changCi = changCi;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getRemaining() {
		return remaining;
	}

	public void setRemaining(long remaining) {
		this.remaining = remaining;
	}

	public String getSnipGroupId() {
		return snipGroupId;
	}

	public void setSnipGroupId(String snipGroupId) {
		this.snipGroupId = snipGroupId;
	}

	public List<SecondsKillMainItem> getItems() {
		return items;
	}

	public static class SecondsKillMainItem extends BaseEntity {

		/**
		 * price is a String, so it is kept as given and not parsed or compared as a number here.
		 */
		private String price;
		private String title;
		private String productId;
		private String img;

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
