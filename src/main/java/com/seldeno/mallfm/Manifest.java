/*
 * Holds the custom permission name string as a compile-time constant.
 */
package com.seldeno.mallfm;

public final class Manifest {
	public static final class permission { 
		public static final String GetuiService="getui.permission.GetuiService"; 
		}
}
