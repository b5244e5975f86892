/*
 * Carries one introduction entry: an int day, a name, a list of PicList items and ten text fields.
 * Every member is a plain field with a setter and getter. The class keeps no rule linking one
 * field to another, and any of them can stay unset.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class PlayIntroduce extends BaseEntity {

	/**
	 * Primitive int, so an unset day reads as 0 rather than null, and callers cannot tell an unset
	 * value from an explicit 0.
	 */
	private int day;
	private String name;
	/**
	 * The setter keeps the caller's list reference, not a copy, so later edits to that list are
	 * seen through getPicList.
	 */
	private List<PicList> picList;
	private String scheduling;
	private String venue;
	private String meals;
	private String hotel;
	private String checkInTips;
	private String traffic;
	private String additionals;
	private String bookingRemind;
	private String activity;
	/**
	 * Held as a single String rather than a list, so any structure inside it is left to whoever
	 * reads it.
	 */
	private String similarProducts;
	public void setDay(int day)
	{
		this.day = day;
	}
	public int getDay()
	{
		return this.day;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return this.name;
	}
	public void setPicList(List<PicList> picList)
	{
		this.picList = picList;
	}
	public List<PicList> getPicList()
	{
		return this.picList;
	}
	public void setScheduling(String scheduling)
	{
		this.scheduling = scheduling;
	}
	public String getScheduling()
	{
		return this.scheduling;
	}
	public void setVenue(String venue)
	{
		this.venue = venue;
	}
	public String getVenue()
	{
		return this.venue;
	}
	public void setMeals(String meals)
	{
		this.meals = meals;
	}
	public String getMeals()
	{
		return this.meals;
	}
	public void setHotel(String hotel)
	{
		this.hotel = hotel;
	}
	public String getHotel()
	{
		return this.hotel;
	}
	public void setCheckInTips(String checkInTips)
	{
		this.checkInTips = checkInTips;
	}
	public String getCheckInTips()
	{
		return this.checkInTips;
	}
	public void setTraffic(String traffic)
	{
		this.traffic = traffic;
	}
	public String getTraffic()
	{
		return this.traffic;
	}
	public void setAdditionals(String additionals)
	{
		this.additionals = additionals;
	}
	public String getAdditionals()
	{
		return this.additionals;
	}
	public void setBookingRemind(String bookingRemind)
	{
		this.bookingRemind = bookingRemind;
	}
	public String getBookingRemind()
	{
		return this.bookingRemind;
	}
	public void setActivity(String activity)
	{
		this.activity = activity;
	}
	public String getActivity()
	{
		return this.activity;
	}
	public void setSimilarProducts(String similarProducts)
	{
		this.similarProducts = similarProducts;
	}
	public String getSimilarProducts()
	{
		return this.similarProducts;
	}
}
