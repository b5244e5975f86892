package com.ixnorix.android.phone.provider.entity;

public class AirPortEntity extends BaseEntity {

	private String id;
	private String code;
	private String name;
	private String nameZh;
	private String lag;
	private int safetyHour;
	private int safetyMin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameZh() {
		return nameZh;
	}

	public void setNameZh(String nameZh) {
		this.nameZh = nameZh;
	}

	public String getLag() {
		return lag;
	}

	public void setLag(String lag) {
		this.lag = lag;
	}

	public int getSafetyHour() {
		return safetyHour;
	}

	public void setSafetyHour(int safetyHour) {
		this.safetyHour = safetyHour;
	}

	public int getSafetyMin() {
		return safetyMin;
	}

	public void setSafetyMin(int safetyMin) {
		this.safetyMin = safetyMin;
	}
}
