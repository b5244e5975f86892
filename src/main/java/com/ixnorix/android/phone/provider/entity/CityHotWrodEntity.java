package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class CityHotWrodEntity extends BaseEntity {

	private List<String> hotWordList;
	private List<String> cityHotWordList;
	private List<String> searchDefaultList;

	public List<String> getHotWordList() {
		return hotWordList;
	}

	public List<String> getCityHotWordList() {
		return cityHotWordList;
	}

	public List<String> getSearchDefaultList() {
		return searchDefaultList;
	}
}
