package com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class MainBanner extends BaseEntity {

	private List<Banner> banners;

	public List<Banner> getBanners() {
		return banners;
	}
}
