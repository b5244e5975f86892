/*
 * Wraps a HotKeyEntity that getDataList reads and setmProducts replaces; the two accessors have
 * unrelated names but act on the same field.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.phone.provider.entity.HotKeyEntity;

public class HotKeyResult extends DataResult {
	/**
	 * Created eagerly, so getDataList returns a non-null entity unless setmProducts is given null.
	 */
	private HotKeyEntity mProducts = new HotKeyEntity();

	public HotKeyEntity getDataList() {
		return mProducts;
	}

	public void setmProducts(HotKeyEntity mProducts) {
		this.mProducts = mProducts;
	}

}
