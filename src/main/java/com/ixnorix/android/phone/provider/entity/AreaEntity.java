package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class AreaEntity extends BaseEntity {

	private String name;
	private int type;
	private List<DestEntity> destDetails;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<DestEntity> getDestDetails() {
		return destDetails;
	}

	public void setDestDetails(List<DestEntity> destDetails) {
		this.destDetails = destDetails;
	}
}
