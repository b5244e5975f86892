/*
 * Holds one log entry: an int type, a date, a showTime string and a payload obj typed only as
 * Serializable. Three nested types describe a scenic spot, a hotel stay and a recommended item.
 * Nothing here ties a type value to a payload class, so callers cast obj themselves, and a wrong
 * cast fails at run time with ClassCastException.
 */
package com.ixnorix.android.phone.provider.entity;

import java.io.Serializable;

public class TravelLogEntity extends BaseEntity {

	private int type;
	/**
	 * date has only a setter, so nothing here reads it back; showTime is the string with a getter.
	 */
	private String date;
	private String showTime;
	/**
	 * obj keeps the given reference as is, so the caller and this entry share the same payload
	 * object.
	 */
	private Serializable obj;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public Serializable getObj() {
		return obj;
	}

	public void setObj(Serializable obj) {
		this.obj = obj;
	}

	public static class TravelLogEntityScenicSpots extends BaseEntity {

		private String name;
		private String img;
		private String desc;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	public static class TravelLogHotelEntity extends BaseEntity {

		private String hotelName;
		private String hotelAddress;
		private String img;
		/**
		 * checkInDate has only a setter while showCheckInDate has both accessors, so readers can
		 * get only the second.
		 */
		private String checkInDate;
		private String showCheckInDate;

		public String getHotelName() {
			return hotelName;
		}

		public void setHotelName(String hotelName) {
			this.hotelName = hotelName;
		}

		public String getHotelAddress() {
			return hotelAddress;
		}

		public void setHotelAddress(String hotelAddress) {
			this.hotelAddress = hotelAddress;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setCheckInDate(String checkInDate) {
			this.checkInDate = checkInDate;
		}

		public String getShowCheckInDate() {
			return showCheckInDate;
		}

		public void setShowCheckInDate(String showCheckInDate) {
			this.showCheckInDate = showCheckInDate;
		}
	}

	public static class TravelLogRecomment extends BaseEntity {

		private String name;
		private String iconImg;
		/**
		 * price is a String, so it is not parsed or compared as a number here.
		 */
		private String price;
		/**
		 * openType can only be written in this class, while openAddr can also be read back.
		 */
		private int openType;
		private String openAddr;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconImg() {
			return iconImg;
		}

		public void setIconImg(String iconImg) {
			this.iconImg = iconImg;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setOpenType(int openType) {
			this.openType = openType;
		}

		public String getOpenAddr() {
			return openAddr;
		}

		public void setOpenAddr(String openAddr) {
			this.openAddr = openAddr;
		}
	}
}
