/*
 * Names a state with an int type and a list of AreaEntity rows. The list setter keeps the caller's
 * reference, and type defaults to 0.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class StateEntity extends BaseEntity {

	private String name;
	private int type;
	private List<AreaEntity> areaInfos;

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

	public List<AreaEntity> getAreaInfos() {
		return areaInfos;
	}

	public void setAreaInfos(List<AreaEntity> areaInfos) {
		this.areaInfos = areaInfos;
	}
}
