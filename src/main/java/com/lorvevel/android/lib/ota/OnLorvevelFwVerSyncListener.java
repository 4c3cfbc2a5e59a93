package com.lorvevel.android.lib.ota;

public interface OnLorvevelFwVerSyncListener {
	/**
	 * The headphones reported their firmware version: major, minor, then two little-endian 16-bit
	 * numbers, the layout ACL_CHECK_FW_VERSION.setVersion takes.
	 */
	void OnFwVerSync(byte[] version);
}
