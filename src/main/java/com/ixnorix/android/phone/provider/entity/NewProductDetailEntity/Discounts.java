/*
 * Holds one discount entry as plain mutable fields with paired setters and getters. No method
 * checks, converts or derives a value, so each getter returns exactly what its setter last stored,
 * or null (0 for displayType) if that setter was never called.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Discounts extends BaseEntity {

	private String name;
	private String title;
	/**
	 * Price is kept as text, with its symbol in a separate field, so any numeric use needs the
	 * caller to parse it first.
	 */
	private String price;
	private String priceSymbol;
	private String description;
	private int displayType;
	private String url;
	private String shortTitle;
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return this.name;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public String getTitle()
	{
		return this.title;
	}
	public void setPrice(String price)
	{
		this.price = price;
	}
	public String getPrice()
	{
		return this.price;
	}
	public void setPriceSymbol(String priceSymbol)
	{
		this.priceSymbol = priceSymbol;
	}
	public String getPriceSymbol()
	{
		return this.priceSymbol;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getDescription()
	{
		return this.description;
	}
	public void setDisplayType(int displayType)
	{
		this.displayType = displayType;
	}
	public int getDisplayType()
	{
		return this.displayType;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public String getUrl()
	{
		return this.url;
	}
	public void setShortTitle(String shortTitle)
	{
		this.shortTitle = shortTitle;
	}
	public String getShortTitle()
	{
		return this.shortTitle;
	}
}
