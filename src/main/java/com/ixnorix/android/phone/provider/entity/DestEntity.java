package com.ixnorix.android.phone.provider.entity;

public class DestEntity extends BaseEntity {

	private String name;
	private String pinyin;
	private String imgUrl;
	private String desc;
	private String openUrl;
	private int hasDestPage;
	private int originProductListPage;
	private int type;
	private boolean all;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public int getHasDestPage() {
		return hasDestPage;
	}

	public void setHasDestPage(int hasDestPage) {
		this.hasDestPage = hasDestPage;
	}

	public int getOriginProductListPage() {
		return originProductListPage;
	}

	public void setOriginProductListPage(int originProductListPage) {
		this.originProductListPage = originProductListPage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}
}
