/*
 * Follows system Bluetooth broadcasts to keep the app's Lorvevel link, the ZoloApplication failure
 * flag and pairing in step. Connection-state changes drop the link when a connection is
 * disconnecting or disconnected. Once a device is connected, it is checked off the main thread.
 * Discovery starts bonding with the first found device that BluetoothUtil.isPairedZolo accepts,
 * and a pairing request from such a device is confirmed and given a PIN. A finished bond hands the
 * device to BluetoothUtil.connectA2dp, and adapter on/off changes are only logged.
 */
package com.selmetro.zolo.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.application.ActivityLifecycleHelper;
import com.selmetro.zolo.application.ZoloApplication;
import com.selmetro.zolo.utils.BluetoothUtil;
import com.selmetro.zolo.utils.ClsUtil;
import com.selmetro.zolo.utils.LogUtil;

public class BluetoothReceiver extends BroadcastReceiver {

    /**
     * Set once the first discovered device accepted by BluetoothUtil.isPairedZolo has been passed
     * to createBond. While it is true, every later ACTION_FOUND on this receiver instance is
     * skipped, and nothing in this class resets it.
     */
    private boolean isFindZolo;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Declared final so the Runnable in the connected case can capture it;
        // ACTION_STATE_CHANGED never reads it.
        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);
            // The Integer.MIN_VALUE default for a missing extra matches no case, so such a
            // broadcast does nothing.
            switch (connectionState) {
                case BluetoothAdapter.STATE_DISCONNECTED:
                    LogUtil.e("STATE_DISCONNECTED");
                    ZoloApplication.getInstance().getLorvevelLink().disconnect();
                    break;
                // The link is dropped as soon as a disconnect starts, not only once it has
                // finished.
                case BluetoothAdapter.STATE_DISCONNECTING:
                    LogUtil.e("STATE_DISCONNECTING");
                    ZoloApplication.getInstance().getLorvevelLink().disconnect();
                    break;
                case BluetoothAdapter.STATE_CONNECTED:
                    LogUtil.e("STATE_CONNECTED");
                    // The Zolo check runs on a new thread, not in onReceive. A non-Zolo device
                    // whose name contains "Liberty+" is marked failed and the Lorvevel link is
                    // dropped; any other device, including one with no name, clears the flag.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isZoloHeadPhone = BluetoothUtil.isZoloHeadPhone(device);
                            if(!isZoloHeadPhone && !TextUtils.isEmpty(device.getName()) && device.getName().contains("Liberty+")){
                                ZoloApplication.getInstance().setLibertyFailed(true);
                                ZoloApplication.getInstance().getLorvevelLink().disconnect();
                            }else{
                                ZoloApplication.getInstance().setLibertyFailed(false);
                            }
                        }
                    }).start();
                    break;
                case BluetoothAdapter.STATE_CONNECTING:
                    LogUtil.e("STATE_CONNECTING");
                    break;
            }
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtil.e("STATE_TURNING_ON");
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogUtil.e("STATE_TURNING_OFF");
                    break;
            }
        }else if(BluetoothDevice.ACTION_FOUND.equals(action)){
            if(!isFindZolo){
                LogUtil.e(device.getAddress());
                if(BluetoothUtil.isPairedZolo(context, device.getAddress())){
                    try {
                        LogUtil.e("found zolo headphone, start paring");
                        isFindZolo = true;
                        // isFindZolo is set before the call, so a createBond that throws still
                        // leaves discovery bonding switched off.
                        ClsUtil.createBond(device.getClass(), device);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)){
            if(device != null && BluetoothUtil.isPairedZolo(context, device.getAddress())){
                LogUtil.e("Auto pairing: " + device.getName());
                try {
                    // Confirmation comes first, then abortBroadcast keeps this ordered broadcast
                    // from lower-priority receivers, then the fixed PIN is set; an exception in
                    // any step skips the steps after it.
                    ClsUtil.setPairingConfirmation(device.getClass(), device, true);
                    abortBroadcast();
                    ClsUtil.setPin(device.getClass(), device, "0000");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
            // The -1 default, BOND_BONDING and BOND_NONE all fall through, so only a completed
            // bond starts the A2DP connection.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            // The bottom activity must be a Z2010MainActivity, because its A2DP proxy is used to
            // connect.
            if(bondState == BluetoothDevice.BOND_BONDED){
                LogUtil.e("Bounded: " + device.getName() + ", start connect!!!");
                BluetoothUtil.connectA2dp(((Z2010MainActivity)ActivityLifecycleHelper.getBottomActivity()).mBluetoothA2dp, device);
            }
        }
    }
}
