package com.lorvevel.android.lib.ble;

/*
 * Rearrange BLE call back in custom specific using
 */
public interface OnLorvevelBleEventListener {
    //This public enum type can be used as callback method returned value
    public enum CONNECT_RESULT {success, fail, timeout, noClassicConnection};

    /**
     * Sent to every registered listener when a tracked connection drops. By that time its GATT has
     * already been closed.
     */
    public void onBLEDisconnected();
    
	//This call back function to notify BLE device connection finished
    public void onBLEConnectFinished(CONNECT_RESULT result);
	
	//This call back function to notify BLE Notification is changed
    public void onBLENotifyChanged(boolean isEnable);
	
	//This call back function to notify Ready To Connect
    public void onReadyToConnect();
	
}
