package com.lorvevel.android.lib.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.lorvevel.android.lib.util.Converter;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Singleton that keeps all BLE state in static maps keyed by device address, with one GATT client
 * per address and one callback object shared by every connection.
 */
public class BleController {
	private final static String TAG = BleController.class.getPackage().getName();
	private static BluetoothAdapter mBluetoothAdapter = null;
	private static Context mContext = null;
	//The id starts at 1!!!!!!!!!!!!!!!
	private static HashMap<Integer,OnLorvevelBleEventListener>mEventListenerMap = new HashMap<Integer,OnLorvevelBleEventListener>();
	private static int mLastListenerId = 0;
    /**
     * An entry is added when connect creates a new GATT and removed by closeGatt, so its presence
     * means that GATT has not been closed yet.
     */
    private static HashMap<String, BleDeviceInfo>mBleDeviceInfoMap = new HashMap<String, BleDeviceInfo>();
    private static HashMap<String, BluetoothDevice>mBleDeviceMap = new HashMap<String, BluetoothDevice>();
   
    //The Classic addresses of the devices bonded to the mobile phone
    private static volatile LinkedList<String> mClassicAddrList = null;
    /**
     * Holds the address of the most recent new connection. enableLorvevelBleNotify acts only on this
     * device, and disconnect clears it.
     */
    private static String mAutoConnectBdAddr = null;
    private static BluetoothGattCharacteristic mCmdCharacteristic = null;
    private static BluetoothGattCharacteristic mRespCharacteristic = null;
    private static BluetoothGattCharacteristic mClassicBdAddrCharacteristic = null;
    
    private static BleController instance = null;
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    // BLE device scanning flag
	private volatile boolean mScanning = false;
	/**
	 * Non-null while a connect attempt is pending. onFinish or onServicesDiscovered, whichever
	 * runs first, sets it back to null so each attempt reports one result.
	 */
	private CountDownTimer mCountDownTimer = null;

	// GATT client callbacks
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
    	//DUT IOTs key pressed data
    	private final byte[] KEY_PRESSED_DATA = new byte[] { 0x04, (byte) 0xFF, 0x03, (byte) 0xE9, 0x4A };
    	
        // Looks up the entry that connect stored for this address. The entry is put there before
        // connectGatt is called, so its GATT may not be set yet.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                int newState) {
            String address = gatt.getDevice().getAddress();
            BleDeviceInfo info = mBleDeviceInfoMap.get(address);
            info.setBluetoothGatt(gatt);
            
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                discoverServices(address);
                info.setConnectionState(true);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server.");
                info.setConnectionState(false);
                // Call close GATT resource when disconnected pattern.
                closeGatt(gatt.getDevice().getAddress());
                for(OnLorvevelBleEventListener listener: mEventListenerMap.values()) {
                    listener.onBLEDisconnected();
                }
            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }

            // Listeners hear about service discovery only while the timer is still set. After a
            // timeout, a late discovery is not reported.
            synchronized (BleController.this) {
                if(mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    mCountDownTimer = null;
                    // A discovery that did not return GATT_SUCCESS is reported as fail, not
                    // timeout.
                    OnLorvevelBleEventListener.CONNECT_RESULT ret = OnLorvevelBleEventListener.CONNECT_RESULT.fail;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        ret = OnLorvevelBleEventListener.CONNECT_RESULT.success;
                    }
                    for(OnLorvevelBleEventListener listener: mEventListenerMap.values()) {
                        listener.onBLEConnectFinished(ret);
                    }   
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, 
                BluetoothGattCharacteristic characteristic, int status) {           
            Log.d(TAG, "onCharacteristicRead");
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharacteristicRead status = "+ status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
            Log.i(TAG, "onCharacteristicChanged.");
            String uuid = characteristic.getUuid().toString();
            byte[] data= characteristic.getValue();
            Log.d(TAG, uuid+" : "+Converter.byte2HexStr(data));
            // This is the same characteristic that enableLorvevelBleNotify subscribes to, so key
            // data arrives only after notifications are enabled.
            if(uuid.equals("43484152-2dab-3141-6972-6f6861424c45")) {
                if(data.length >= 5) {
                    // Only the first five bytes are compared, so a longer payload with the same
                    // prefix also matches.
                    if(Arrays.equals(Arrays.copyOf(data, 5), KEY_PRESSED_DATA)) {
                        Log.d(TAG, "DUT key is pressed!!!!");
                        for(OnLorvevelBleEventListener listener: mEventListenerMap.values()) {
                            // A key-press notice is passed to listeners as CONNECT_RESULT.timeout.
                            listener.onBLEConnectFinished(OnLorvevelBleEventListener.CONNECT_RESULT.timeout);
                        }
                    }
                }
            }    
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
            String uuid = characteristic.getUuid().toString();
            byte[] data= characteristic.getValue();
            Log.d(TAG, "onCharacteristicWrite: "+uuid+" : "+Converter.byte2HexStr(data));
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharacteristicWrite status = "+ status);
            } else {
                super.onCharacteristicWrite(gatt, characteristic, status);
            }          
        }
    };
    
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Device addresses travel least-significant byte first. Reversing the whole record
            // makes an embedded classic address read in the usual display order, so it can match
            // the bonded addresses built in conntectBLE.
            String scan_record = Converter.byte2HexStr(Converter.reverseByteArray(scanRecord));	            
            Log.d(TAG, "reversed scan record: " + scan_record);
          
            // The first bonded address found in the record triggers connect, which stops the scan.
            for(String classicAddr: mClassicAddrList) {
                if(scan_record.contains(classicAddr)) {
                    connect(device.getAddress());
                    break;
                }
            }
		}
	};

    private BleController() {}
  
    /**
     * timeout is in milliseconds and truncated to long, so 10000.0 gives 10 seconds. getInstance
     * must have run first, because the adapter and the address list are set up there.
     */
    public void conntectBLE(Double timeout) {       
        // A repeated call while an attempt is pending keeps the original deadline but still
        // rebuilds the address list.
        if(mCountDownTimer == null) {    
            mCountDownTimer = new CountDownTimer(timeout.longValue(), 1000) { 
                @Override
                public void onTick(long millisUntilFinished) { }
                @Override
                public void onFinish() {
                    // Cleared under the lock that onServicesDiscovered takes, so a discovery that
                    // finishes now either reports instead of the timeout or finds no timer and
                    // stays silent.
                    synchronized (BleController.this) {
                        if (mCountDownTimer == null) {
                            return;
                        }
                        mCountDownTimer = null;
                    }
                    scanLeDevice(false);
                    for(OnLorvevelBleEventListener listener: mEventListenerMap.values()) {
                        listener.onBLEConnectFinished(OnLorvevelBleEventListener.CONNECT_RESULT.timeout);
                    }
                }
            }.start();
        }   
        //Now it's time to get the paired device. A new list replaces the one a running scan may be reading.
        LinkedList<String> addrList = new LinkedList<String>();
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        for(BluetoothDevice device: bondedDevices) {
            addrList.add(device.getAddress().replaceAll(":"," "));
        }
        mClassicAddrList = addrList;
        scanLeDevice(true);
    }
    
    /**
     * The results arrive through onConnectionStateChange, which closes each GATT and removes its
     * entry.
     */
    public void disconntectBLE() {     
        scanLeDevice(false);
        // Walks a copy, since the callbacks remove entries from the map.
        for(BleDeviceInfo info: mBleDeviceInfoMap.values().toArray(new BleDeviceInfo[0])) {
            info.getBluetoothGatt().disconnect();
        }
    }

    /*
     * Every Add Listener method should return an ID!!!!!!!!!!!!!!!!
     * Return a reference for remove.
     */
    public int registerBLEConnectionListener(OnLorvevelBleEventListener listener) {
        int id = ++mLastListenerId;
        mEventListenerMap.put(id, listener);
        // onReadyToConnect runs on the caller's thread before the id is returned.
        listener.onReadyToConnect();  
        return id;//Return this id for removal.
    }
    
    public void unregisterBLEConnectionListener(int id) {
        //The id starts at 1!!!!!!!!!!!!!!!
        if(id > 0) {
            mEventListenerMap.remove(id);
        }
    }
     
	/**
	 * Listeners always get onBLENotifyChanged. The value is false when there is no current device,
	 * when the response characteristic is missing (for example before discovery finishes), or when
	 * the descriptor write was not started. True means the write was started, not that it
	 * completed.
	 */
	public void enableLorvevelBleNotify(boolean enable) {
	    boolean ret = false;
	    if (mBleDeviceInfoMap.containsKey(mAutoConnectBdAddr)) {
	        BleDeviceInfo info = mBleDeviceInfoMap.get(mAutoConnectBdAddr);	                
            UUID serviceID = UUID.fromString("5052494d-2dab-0341-6972-6F6861424c45");
            UUID respUUID = UUID.fromString("43484152-2dab-3141-6972-6f6861424c45");
            mRespCharacteristic = findCharacteristic(info.getBluetoothGatt(), serviceID, respUUID);
            if (mRespCharacteristic == null) {
                Log.e(TAG, "Failed to findCharacteristic:"+respUUID.toString());
            } else {
                info.setRespCharacteristic(mRespCharacteristic);
                ret = this.enableNotification(mAutoConnectBdAddr ,mRespCharacteristic, enable);
            }
	    }
	    
        for(OnLorvevelBleEventListener listener: mEventListenerMap.values()) {
            listener.onBLENotifyChanged(ret);
        }
	}
     
    //STEP1.  Singleton: get instance with init params.
    public static BleController getInstance(Context ctx) {
        // ctx is used only when the instance is first created. Later calls ignore it.
        if (instance == null) {
            // To make thread safe
            synchronized (BleController.class) {
                // check again as multiple threads can reach above step
                if (instance == null) {
                    mContext = ctx;
                    instance = new BleController();
                }
                //STEP2 Initializes a Bluetooth adapter.
                if (mBluetoothAdapter == null) {
                    // The adapter comes from the system service once, inside the lock, so every
                    // caller sees the same adapter.
                    final BluetoothManager bluetoothManager = (BluetoothManager)mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                }
                
                if (mClassicAddrList == null) {
                    mClassicAddrList = new LinkedList<String>();
                }
            }
        }
        return instance;
    }
   
	@Override
	public void finalize() throws Throwable {
		// Closes every GATT before clearing the maps, so no client is left open after its entry is
		// gone.
		if (instance != null) {
	        synchronized (BleController.class) {
	            if (instance != null) {
	                scanLeDevice(false);
	                for (String addr:mBleDeviceInfoMap.keySet().toArray(new String[0])) {
	                	closeGatt(addr);
	                }
	            }
	        }
		    mEventListenerMap.clear();
		    mBleDeviceInfoMap.clear();
		    mBleDeviceMap.clear();
	    }
	    super.finalize();
	}
	
	///////////////////////The following are BleController private methods///////////////////////////////////////////////////////
	private void scanLeDevice(final boolean enable) {
		// mScanning makes start and stop idempotent. Stopping passes the same callback object that
		// started the scan, as stopLeScan requires.
		if (enable && !mScanning) {
			mScanning = true;	
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else if (!enable && mScanning) {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     *
     * @return Return true if the connection is initiated successfully. The connection result
     *         is reported asynchronously through the
     *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     *         callback.
     */
    private boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Stopping the scan first prevents further scan matches from starting more connections
        // while this one is in progress.
        scanLeDevice(false);
 
        // Previously connected device.  Try to reconnect.
        if (mBleDeviceInfoMap.containsKey(address)) {
            Log.d(TAG, "Trying to use an existing BluetoothGatt for connection.");
            BluetoothGatt gatt = mBleDeviceInfoMap.get(address).getBluetoothGatt();
            return gatt.connect();
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect to " + address);
            for(OnLorvevelBleEventListener listener: mEventListenerMap.values()) {
                listener.onBLEConnectFinished(OnLorvevelBleEventListener.CONNECT_RESULT.fail);
            }
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        // The entry must exist before the connection callback looks it up by address.
        BleDeviceInfo info = new BleDeviceInfo(null);
        mBleDeviceInfoMap.put(address, info);
        info.setBluetoothGatt(device.connectGatt(mContext, false, mGattCallback));
        Log.d(TAG, "Trying to create a new connection.");
        mBleDeviceMap.put(address, device);
        mAutoConnectBdAddr = address;
        return true;
    }

   
    /**
     * Disconnects an existing connection.
     *
     * @param address The device address of the destination device.
     * 
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    private boolean disconnect(final String address) {
        BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
        	info.getBluetoothGatt().disconnect();
        	mAutoConnectBdAddr = null;
        	return true;
        }
        Log.i(TAG, "GATT is not connected on " + address);
        return false;
    }


    /**
     * A closed BluetoothGatt cannot be reused, so its entry is dropped together with the close.
     */
    private boolean closeGatt(final String address) {
    	BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (info != null) {
            //close gatt resource
        	info.getBluetoothGatt().close();
        	mBleDeviceInfoMap.remove(address);
        	return true;
        }
        return false;
    }
    
    
    private boolean isConnected(String address) {
    	BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (info == null) {
            Log.i(TAG, "GATT is not connected on " + address);
            return false;
        }
        return info.getConnectionState();
    }

    private Collection<BluetoothDevice> getConnectedDevices() {
        return mBleDeviceMap.values();
    }
    
    private boolean isScanning() {
        return mScanning;
    }
       
    /**
     * The return value of BluetoothGatt.discoverServices is only logged. True here means only that
     * an entry existed.
     */
    private boolean discoverServices(String address) {
    	BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
            Log.i(TAG, "Attempting to start service discovery:" +
                    info.getBluetoothGatt().discoverServices());
            return true;
        } else {
            Log.i(TAG, "GATT is not connected on " + address);
            return false;
	    }
    }
    

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    private boolean readCharacteristic(String address, BluetoothGattCharacteristic characteristic) {
    	BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
            return info.getBluetoothGatt().readCharacteristic(characteristic);
        } else {
            Log.i(TAG, "GATT is not connected on " + address);
            return false;  
	    }
    }

    /**
     * Request to write data on a given {@code BluetoothGattCharacteristic}. The write result is reported
     * asynchronously through the {@code BluetoothGattCallback#onCharacteristicWrite(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     */
    private synchronized boolean writeCharacteristic(String address, BluetoothGattCharacteristic characteristic, byte []data) {
    	Log.d(TAG, "writeCharacteristic:"+address+","+characteristic.getUuid()+","+Converter.byte2HexStr(data));
        BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
            characteristic.setValue(data);
            if (!info.getBluetoothGatt().writeCharacteristic(characteristic))
            {
                Log.w(TAG, "Failed to write characteristic");
            } else {
                return true;
            }
        } else {
            Log.i(TAG, "GATT is not connected on " + address);
        }
        return false;
    }
    
    
    /**
     * Enable or disable notifications for a given characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled If true, enable notification.  False otherwise.
     * 
     */
    private boolean enableNotification(String address, BluetoothGattCharacteristic characteristic, boolean enabled) {
        Log.d(TAG, "enableNotification");
        BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
        	BluetoothGatt gatt = info.getBluetoothGatt();
            BluetoothGattDescriptor desc = null;
            // This only turns on local delivery. The remote device must also be told through the
            // descriptor write below.
            if (!gatt.setCharacteristicNotification(characteristic, enabled)) {
                return false;
            }

            // The client configuration descriptor's value switches notifications on or off.
            desc = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (desc != null) {
            	if (enabled) {
            		desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            	} else {
            		desc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            	}

            	// Returns whether the descriptor write was started. Completion is reported
            	// asynchronously.
            	return info.getBluetoothGatt().writeDescriptor(desc);
            }
        } else {
            Log.i(TAG, "GATT is not connected on " + address);
        }
        return false;
    }

    /**
     * Enable or disable indications for a given characteristic.
     * 
     * @param characteristic Characteristic to act on.
     * @param enabled If true, enable indication.  False otherwise.
     */
    private boolean enableIndication(String address, final BluetoothGattCharacteristic characteristic, boolean enabled) {
        Log.d(TAG, "enableIndication");
        BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
        	BluetoothGatt gatt = info.getBluetoothGatt();
            // Enable local Android notification.
            if (!gatt.setCharacteristicNotification(characteristic, enabled)) {
                return false;
            }
            BluetoothGattDescriptor desc = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (desc != null) {
            	if (enabled) {
            		desc.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            	} else {
            		// The disable value is all zeros, which turns off indications as well as
            		// notifications.
            		desc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            	}
            	// Write indication descriptor for the given characteristic
            	return info.getBluetoothGatt().writeDescriptor(desc);
            }
        } else {
            Log.i(TAG, "GATT is not connected on " + address);
        }
        return false;
    }

    /**
     * Write any data descriptor to enable notification is '{0x01, 0x00}'
     * to enable indication is '{0x02, 0x00}'
     */
	private boolean writeDescriptor(String address, BluetoothGattDescriptor desc) {
        BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
            return info.getBluetoothGatt().writeDescriptor(desc);
        } else {
            Log.i(TAG, "GATT is not connected on " + address);
            return false;
	    }
	}
	
    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    private List<BluetoothGattService> getSupportedGattServices(String address) {
        BleDeviceInfo info = mBleDeviceInfoMap.get(address);
        if (mBluetoothAdapter != null && info != null) {
            return info.getBluetoothGatt().getServices();
        } else {
            Log.i(TAG, "GATT is not connected on " + address);
            return null; 
	    }
    }
    
    /**
     * Find character by UUID from GATT
     * @param gatt GATT resource reference
     * @param serviceUUID which service
     * @param characteristicUUID which characteristic
     * @return BluetoothGattCharacteristic
     */
    private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUUID, UUID characteristicUUID) {
        // Returns null when there is no adapter or GATT, when the service is absent (as it is
        // before discovery completes), or when the characteristic is absent.
        BluetoothGattService customService = null;
    
        if (mBluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return null;
        }
        customService = gatt.getService(serviceUUID);
        if (customService == null) {
            Log.w(TAG, "BLE Service not found:"+serviceUUID.toString());
            return null;
        }
        return customService.getCharacteristic(characteristicUUID);
    }
}
