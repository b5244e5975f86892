package com.ixnorix.android.phone.provider.entity.DiscoverCataLog;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class Zones extends BaseEntity {

	private int zoneId;
	private String zoneName;

	public int getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}
}
