package com.lorvevel.android.lib;

/**
 * Wrapper class for the resources directory.
 */
public final class R {
	public static final class string {
		public static final int app_name = 0x7f060028;
	}
}
