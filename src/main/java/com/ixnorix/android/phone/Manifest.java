/*
 * Holds one custom permission name as a nested string constant.
 */
package com.ixnorix.android.phone;

public final class Manifest {
	  public static final class permission {
	    public static final String phone="getui.permission.GetuiService.com.ixnorix.android.phone";
	  }
	}
