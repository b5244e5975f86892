package com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class Result extends BaseEntity {

	private Banner banner;
	private List<News> news;

	public Banner getBanner() {
		return banner;
	}

	public List<News> getNews() {
		return news;
	}
}
