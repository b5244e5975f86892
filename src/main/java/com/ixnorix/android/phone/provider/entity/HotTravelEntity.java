/*
 * Models a titled block with a "more" entry and a list of PositionItemEntity items, each carrying
 * names, an image, a description and a link. All three types have getters only, so the class
 * itself never assigns their fields.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class HotTravelEntity extends BaseEntity {

	private String title;
	private MoreEntity more;
	private List<PositionItemEntity> details;

	public String getTitle() {
		return title;
	}

	public MoreEntity getMore() {
		return more;
	}

	public List<PositionItemEntity> getDetails() {
		return details;
	}

	public static class MoreEntity extends BaseEntity {

		private String name;

		public String getName() {
			return name;
		}
	}

	public static class PositionItemEntity extends BaseEntity {

		private String name;
		private String pinyin;
		private String imgUrl;
		private String desc;
		private String openUrl;
		/**
		 * An int, so it reads 0 when never assigned.
		 */
		private int originProductListPage;

		public String getName() {
			return name;
		}

		public String getPinyin() {
			return pinyin;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getDesc() {
			return desc;
		}

		public String getOpenUrl() {
			return openUrl;
		}

		public int getOriginProductListPage() {
			return originProductListPage;
		}
	}
}
