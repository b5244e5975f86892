/*
 * One itinerary entry keyed by a day number, with text sections for schedule, sights, meals,
 * lodging, transport, check-in notes and extra remarks, plus a picture list. Each field has a bare
 * getter and setter that do no checking.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class IntroduceItemEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, so an entry built without a day reads 0; nothing here checks that days are
	 * positive or unique within the parent list.
	 */
	private int day;
	private String name; // 行程介绍 title
	/**
	 * Held by reference: the setter keeps the caller's list and the getter hands that same list
	 * back.
	 */
	private List<IntroduceItemPicEntity> picList; // 行程简介 图片列表
	private String scheduling; // 行程简介
	private String meals; // 用餐信息
	private String additionals; // 补充说明
	private String traffic; // 交通说明
	private String hotel; // 住宿说明
	private String checkInTips; // 领取通知
	private String venue; // 游览景点

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<IntroduceItemPicEntity> getPicList() {
		return picList;
	}

	public void setPicList(List<IntroduceItemPicEntity> picList) {
		this.picList = picList;
	}

	public String getScheduling() {
		return scheduling;
	}

	public void setScheduling(String scheduling) {
		this.scheduling = scheduling;
	}

	/**
	 * The accessors follow a different order from the field declarations; each pair still matches
	 * its own field by name.
	 */
	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getMeals() {
		return meals;
	}

	public void setMeals(String meals) {
		this.meals = meals;
	}

	public String getHotel() {
		return hotel;
	}

	public void setHotel(String hotel) {
		this.hotel = hotel;
	}

	public String getCheckInTips() {
		return checkInTips;
	}

	public void setCheckInTips(String checkInTips) {
		this.checkInTips = checkInTips;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getAdditionals() {
		return additionals;
	}

	public void setAdditionals(String additionals) {
		this.additionals = additionals;
	}

}
