package com.lorvevel.android.lib.ota;

public interface OnLorvevelAclEventListener {
	/**
	 * Gets each ACL or OTA reply that AclPacketDispatcher passes on.
	 */
	void OnHandleCurrentCmd(byte[] packet);
}
