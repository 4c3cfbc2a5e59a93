package com.selmetro.zolo.listener;

/**
 * Notified with name and address on connect, and on disconnect.
 */
public interface OnZoloConnectListener {
    void onZoloConnected(String deviceName, String address);

    void onZoloDisconnected();
}
