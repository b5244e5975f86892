/*
 * Exposes a list of banners through getDataList, starting from an empty list.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerListDataResult extends ListDataResult {

	private static final long serialVersionUID = -2641102281061519084L;
	private List<Banner> bannerList = new ArrayList<Banner>();

	@Override
	public List<Banner> getDataList() {
		return bannerList;
	}

	/**
	 * Accepts a list of any Banner subtype and keeps that same object; the cast is unchecked at
	 * runtime, so elements are neither copied nor tested.
	 */
	@SuppressWarnings("unchecked")
	public void setBannerList(List<? extends Banner> bannerList) {
		this.bannerList = (List<Banner>) bannerList;
	}

}
