package com.ixnorix.android.phone.provider.entity;

public class AirportModelEntity extends BaseEntity {

	private AirPortEntity airPort;
	private int type;

	public AirPortEntity getAirPort() {
		return airPort;
	}

	public void setAirPort(AirPortEntity airPort) {
		this.airPort = airPort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
