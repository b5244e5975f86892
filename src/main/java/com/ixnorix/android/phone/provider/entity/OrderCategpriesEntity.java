/*
 * Wraps a read-only list of OrderTypeEntity; the list stays null until assigned.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class OrderCategpriesEntity extends BaseEntity {

	private List<OrderTypeEntity> result;

	public List<OrderTypeEntity> getResult() {
		return result;
	}
}
