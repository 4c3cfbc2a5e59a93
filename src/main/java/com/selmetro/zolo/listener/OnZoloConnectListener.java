package com.selmetro.zolo.listener;

/**
 * Notified with address and name on connect, and on disconnect.
 */
public interface OnZoloConnectListener {
    void onZoloConnected(String address, String deviceName);

    void onZoloDisconnected();
}
