/*
 * Each method looks up a public method of btClass by name and parameter types, invokes it on
 * btDevice and unboxes the Boolean it returns, so any lookup, access or invocation error reaches
 * the caller as an exception.
 */
package com.selmetro.zolo.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bonding calls on a BluetoothDevice made by reflection on its class. Failures are thrown to the
 * caller.
 */
public class ClsUtil {

    private ClsUtil() {

    }

    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }

    public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice btDevice, boolean isConfirm)
            throws Exception {
        Method method = btClass.getMethod("setPairingConfirmation", boolean.class);
        return (Boolean) method.invoke(btDevice, isConfirm);
    }

    public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String pin) throws Exception {
        Method method = btClass.getMethod("setPin", byte[].class);
        // The pin is passed as its UTF-8 bytes, so "1234" becomes a four-byte array.
        return (Boolean) method.invoke(btDevice, pin.getBytes("UTF-8"));
    }
}
