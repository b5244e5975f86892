/*
 * Serializable root class that the entity classes here extend, so they inherit java.io
 * serialization support.
 */
package com.ixnorix.android.phone.provider.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {

	/**
	 * Fixed stream identifier; subclasses that declare their own value override it for their own
	 * serialized form.
	 */
	private static final long serialVersionUID = -4663692069113587203L;

}
