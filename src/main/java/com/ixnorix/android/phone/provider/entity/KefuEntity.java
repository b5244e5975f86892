/*
 * Describes one KefuEntity entry: an int type, title and detail text, a recommend flag, a list of
 * XNGroupEntity, and phone numbers grouped by country. TelPhoneEntity holds one country with its
 * list of numbers, so a single entry can list several countries, each with several numbers.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class KefuEntity extends BaseEntity {

	private int type;
	private String title;
	private String detail;
	private boolean isRecommend;
	private List<XNGroupEntity> group;
	private List<TelPhoneEntity> phones;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	/**
	 * The setter is named setIsRecommend while the getter is isRecommend; both work on the same
	 * isRecommend field.
	 */
	public void setIsRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public List<XNGroupEntity> getGroup() {
		return group;
	}

	public void setGroup(List<XNGroupEntity> group) {
		this.group = group;
	}

	public List<TelPhoneEntity> getPhones() {
		return phones;
	}

	public void setPhones(List<TelPhoneEntity> phones) {
		this.phones = phones;
	}

	public static class TelPhoneEntity extends BaseEntity {

		private String country;
		private List<String> telephones;

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public List<String> getTelephones() {
			return telephones;
		}

		public void setTelephones(List<String> telephones) {
			this.telephones = telephones;
		}
	}
}
