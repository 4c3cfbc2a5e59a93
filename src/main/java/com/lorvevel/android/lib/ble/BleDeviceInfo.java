package com.lorvevel.android.lib.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/*This class holds the GATT state of one BLE device*/
public class BleDeviceInfo {
    /**
     * Per-address state held by BleController. mIsConnected follows onConnectionStateChange, and
     * mRespCharacteristic stays null until enableLorvevelBleNotify finds it.
     */
    private BluetoothGatt mBluetoothGatt = null;
    private BluetoothGattCharacteristic mRespCharacteristic = null;
    private boolean mIsConnected = false;
    
    public BleDeviceInfo(BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
        mIsConnected = false;
    }
    
    public void setConnectionState(boolean state) {
        this.mIsConnected = state;
    }
    
    public void setRespCharacteristic(BluetoothGattCharacteristic respCharacteristic) {
        this.mRespCharacteristic = respCharacteristic;
    }
    
    public void setBluetoothGatt(BluetoothGatt gatt) {
    	this.mBluetoothGatt = gatt;
    }
    
    public boolean getConnectionState() {
        return mIsConnected;
    }
    
    public BluetoothGatt getBluetoothGatt() {
        return this.mBluetoothGatt;
    }
    
    public BluetoothGattCharacteristic getRespCharacteristic() {
        return mRespCharacteristic;
    }
}
