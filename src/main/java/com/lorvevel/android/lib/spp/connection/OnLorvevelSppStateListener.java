/*
 * Two argument-free callbacks tell when the serial link connects and when it disconnects.
 */
package com.lorvevel.android.lib.spp.connection;

public interface OnLorvevelSppStateListener {
	void OnConnected();

	void OnDisconnected();
}
