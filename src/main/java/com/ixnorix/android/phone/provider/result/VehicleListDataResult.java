/*
 * List result of VehicleEntity items. getDataList returns the mVehicle list, which starts empty,
 * and setVehicle replaces that reference with the caller's list.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.VehicleEntity;

import java.util.ArrayList;
import java.util.List;

public class VehicleListDataResult extends ListDataResult {

	private static final long serialVersionUID = 1L;
	private List<VehicleEntity> mVehicle = new ArrayList<VehicleEntity>();

	@Override
	public List<VehicleEntity> getDataList() {
		return mVehicle;
	}

	public void setVehicle(List<VehicleEntity> mVehicle) {
		this.mVehicle = mVehicle;
	}

}
