/*
 * Holds the fully qualified permission name string used for push message broadcasts.
 */
package com.obbetor.da;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.obbetor.da.permission.JPUSH_MESSAGE";
	}
}
