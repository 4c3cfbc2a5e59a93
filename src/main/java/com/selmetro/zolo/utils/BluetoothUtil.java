/*
 * Static Bluetooth helpers. They find the connected bonded device that accepts the Lorvevel link,
 * obtain A2DP and headset profile proxies, force an A2DP connect through reflected methods, and
 * open the system Bluetooth settings. They also keep a comma-separated list of paired MAC
 * addresses in preferences through SPUtil under key_mac_address. saveMacAddress and isPairedZolo
 * read and extend that list, while hasPairedZolo only checks that it is non-empty.
 */
package com.selmetro.zolo.utils;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.selmetro.zolo.application.ZoloApplication;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtil {

    /**
     * Permission sets for runtime requests; scanning adds the coarse and fine location
     * permissions.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
    };

    public static final String[] SCAN_BLUETOOTH_PERMISSIONS = new String[]{
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private BluetoothUtil() {

    }

    /**
     * Returns the first bonded device that reports itself connected and accepts the Lorvevel link
     * connect. Returns null when the adapter is not connected, nothing matches, or a reflective
     * call fails. isZoloHeadPhone can block about 5 x 500 ms = 2.5 s per device, so avoid the main
     * thread.
     */
    public static BluetoothDevice getConnectedZoloBluetoothDevice() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Class<BluetoothAdapter> clazz = BluetoothAdapter.class;
        try {
            Method getConnectionStateMethod = clazz.getDeclaredMethod("getConnectionState", (Class<?>[]) null);
            getConnectionStateMethod.setAccessible(true);
            int connectionState = (Integer) getConnectionStateMethod.invoke(bluetoothAdapter, (Object[]) null);
            // Bonded devices are checked only when the adapter reports STATE_CONNECTED, in the
            // set's iteration order, so with two matching devices the first one seen wins.
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice bd : bondedDevices) {
                    Method isConnectionMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    getConnectionStateMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectionMethod.invoke(bd, (Object[]) null);
                    // Because && short-circuits, isZoloHeadPhone runs only for devices already
                    // connected, and disconnected ones cost no retries.
                    if (isConnected && isZoloHeadPhone(bd)) {
                        return bd;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void gotoBluetoothSettings(AppCompatActivity appCompatActivity) {
        // Starts the system Bluetooth settings screen from the given activity.
        appCompatActivity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * The proxy arrives asynchronously through serviceListener.onServiceConnected; nothing is
     * returned here.
     */
    public static void getA2dpService(Context context, BluetoothProfile.ServiceListener serviceListener) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
    }

    public static void getHfpService(Context context, BluetoothProfile.ServiceListener serviceListener) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
    }

    public static void connectA2dp(BluetoothA2dp bluetoothA2dp, BluetoothDevice bluetoothDevice) {
        // Priority 100 is set before the connect. setPriority returns early on a null proxy, but
        // invoking connect on a null target throws NullPointerException, which is caught and
        // printed.
        BluetoothUtil.setPriority(bluetoothA2dp, bluetoothDevice, 100);
        try {
            // connect is looked up with getMethod, so it must be public on BluetoothA2dp; any
            // lookup or invoke failure is only printed.
            Method connect = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            connect.invoke(bluetoothA2dp, bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setPriority(BluetoothA2dp bluetoothA2dp, BluetoothDevice device, int priority) {
        if (bluetoothA2dp == null) {
            return;
        }
        try {

            Method setPriorityMethod = BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, int.class);
            setPriorityMethod.invoke(bluetoothA2dp, device, priority);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the Lorvevel link connect up to 5 times and sleeps 500 ms after each failure. Worst case
     * is 2.5 s of sleeping, and the calling thread blocks.
     */
    public static boolean isZoloHeadPhone(final BluetoothDevice device) {
        // Example: if the third attempt succeeds, two 500 ms sleeps have run, about 1 s in all.
        int connectRetry = 5;
        int connectFailedRetryDelay = 500;

        boolean result = false;
        for (int retry = 0; retry < connectRetry; ++retry) {
            // Each attempt passes the device's address to the link object held by the application
            // singleton.
            result = ZoloApplication.getInstance().getLorvevelLink().connect(device.getAddress());
            if (result) {
                break;
            }
            SystemClock.sleep(connectFailedRetryDelay);
        }

        return result;
    }

    public static void saveMacAddress(Context context, String macAddress) {
        String strMac = SPUtil.getString(context, "key_mac_address");
        LogUtil.e("Paired zolo mac list: -> " + strMac);
        // Addresses already listed are skipped, so each appears once. For example, a stored "A"
        // plus a new "B" gives "A,B", and saving "A" again leaves the list unchanged.
        if (!isPairedZolo(context, macAddress)) {
            SPUtil.put(context, "key_mac_address", !TextUtils.isEmpty(strMac) ? strMac + "," + macAddress : macAddress);
        }
    }

    public static boolean isPairedZolo(Context context, String macAddress) {
        String strMac = SPUtil.getString(context, "key_mac_address");
        if (!TextUtils.isEmpty(strMac)) {
            // Matching is exact and case-sensitive on the split pieces, so a stored "A,B" matches
            // "B" but not "b".
            String[] arrayMac = strMac.split(",");
            for (String pairedMac : arrayMac) {
                if (pairedMac.equals(macAddress)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasPairedZolo(Context context) {
        String strMac = SPUtil.getString(context, "key_mac_address");
        // True once any address has been saved; a null or empty stored value means none.
        return !TextUtils.isEmpty(strMac);
    }
}
