/*
 * Groups a view name and description with a list of Constants entries. The setter stores the given
 * list reference itself, so later changes made through that list show up in what getConstants
 * returns.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class FeatureRecommend extends BaseEntity {

	private String viewName;
	private String description;
	private List<Constants> constants;
	public void setViewName(String viewName)
	{
		this.viewName = viewName;
	}
	public String getViewName()
	{
		return this.viewName;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public String getDescription()
	{
		return this.description;
	}
	public void setConstants(List<Constants> constants)
	{
		this.constants = constants;
	}
	public List<Constants> getConstants()
	{
		return this.constants;
	}
}
