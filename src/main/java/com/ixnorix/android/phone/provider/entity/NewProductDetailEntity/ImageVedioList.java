/*
 * Pairs an image string with a video address for one media item; either one is null when its
 * setter was never called.
 */
package com.ixnorix.android.phone.provider.entity.NewProductDetailEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class ImageVedioList extends BaseEntity {

	private String image;
	private String videoAddr;
	public void setImage(String image)
	{
		this.image = image;
	}
	public String getImage()
	{
		return this.image;
	}
	public void setVideoAddr(String videoAddr)
	{
		this.videoAddr = videoAddr;
	}
	public String getVideoAddr()
	{
		return this.videoAddr;
	}

}
