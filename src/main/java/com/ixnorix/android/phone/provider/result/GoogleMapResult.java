/*
 * Pairs a GoogleMapEntity with DataResult under the field name googleMapData.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.GoogleMapEntity;

public class GoogleMapResult extends DataResult{
	private static final long serialVersionUID = -3279840991458201348L;
	/**
	 * Has no default, so getGoogleMapData returns null until setGoogleMapData runs.
	 */
	private GoogleMapEntity googleMapData;

	public GoogleMapEntity getGoogleMapData() {
		return googleMapData;
	}

	public void setGoogleMapData(GoogleMapEntity googleMapData) {
		this.googleMapData = googleMapData;
	}

}
