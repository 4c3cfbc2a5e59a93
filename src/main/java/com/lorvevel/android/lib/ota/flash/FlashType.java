/*
 * Byte codes for FLASH_STRU.flashType: 0 means internal, 1 means external.
 */
package com.lorvevel.android.lib.ota.flash;

public class FlashType {
	public static final byte INERNAL = 0;
	public static final byte EXTERNAL = 1;
}
