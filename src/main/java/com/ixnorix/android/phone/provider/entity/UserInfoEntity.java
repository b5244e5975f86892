/*
 * Holds a user's profile as fourteen fields: userId, nickname, avatar, phone number and email,
 * nameZh and English family and given names, birthday, sex, an int type, a title, a new-user
 * marker and an activity URL. Each has a getter and a setter that pass values through unchanged.
 */
package com.ixnorix.android.phone.provider.entity;

public class UserInfoEntity extends BaseEntity {

	private String userId;
	private String nickName;
	private String avatar;
	private String phoneNum;
	private String email;
	/**
	 * nameZh and the English family and given names are separate fields, and none is derived from
	 * another.
	 */
	private String nameZh;
	private String familyNameEn;
	private String givenNameEn;
	/**
	 * birthday is a String, so its format is neither checked nor parsed here.
	 */
	private String birthday;
	/**
	 * sex is a String rather than an enum, so any value is accepted.
	 */
	private String sex;
	private int type;
	private String title;
	/**
	 * isNewUser is a String, not a boolean, so a test needs equals against an agreed text and has
	 * to allow for null.
	 */
	private String isNewUser;
	private String activityUrl;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getFamilyNameEn() {
		return familyNameEn;
	}

	public void setFamilyNameEn(String familyNameEn) {
		this.familyNameEn = familyNameEn;
	}

	public String getGivenNameEn() {
		return givenNameEn;
	}

	public void setGivenNameEn(String givenNameEn) {
		this.givenNameEn = givenNameEn;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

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

	public String getIsNewUser() {
		return isNewUser;
	}

	public void setIsNewUser(String isNewUser) {
		this.isNewUser = isNewUser;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}
}
