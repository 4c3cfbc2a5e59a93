/*
 * Tests the BLE controller singleton under Robolectric. One test connects to an EarbudsBle peer
 * and records each listener callback as a string, in order; the other checks that each id returned
 * by a register call unregisters exactly its own listener. Callbacks are gathered in lists and
 * compared with expected sequences, and pending main-looper work is run by hand so posted
 * callbacks arrive before the assertions.
 */
package com.lorvevel.android.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.lorvevel.android.lib.ble.BleController;
import com.lorvevel.android.lib.ble.OnLorvevelBleEventListener;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.Earbuds;
import stubs.EarbudsBle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The controller is a singleton that keeps the adapter of the first test's application, so the
// connect test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class BleControllerTest {

    // a bonded device's BLE side found by scan, connected, notify on, key press, disconnected
    @Test
    public void connectsNotifiesAndDisconnects() {
        Context ctx = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Makes the device at Earbuds.ADDRESS the adapter's only bonded device, the one whose BLE
        // side the scan below should find.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(Earbuds.ADDRESS)));
        EarbudsBle ble = new EarbudsBle(Earbuds.ADDRESS);
        final List<String> events = new ArrayList<String>();
        BleController controller = BleController.getInstance(ctx);
        controller.registerBLEConnectionListener(new OnLorvevelBleEventListener() {
            public void onBLEDisconnected() { events.add("disconnected"); }
            public void onBLEConnectFinished(CONNECT_RESULT result) { events.add("connect " + result); }
            public void onBLENotifyChanged(boolean isEnable) { events.add("notify " + isEnable); }
            public void onReadyToConnect() { events.add("ready"); }
        });
        // The connect starts before the peer advertises; the expected events begin with "ready".
        controller.conntectBLE(10000.0);
        ble.advertise();
        // Runs the tasks posted to the main looper so that the scan result, the connection and
        // their callbacks are delivered before notify is enabled.
        shadowOf(Looper.getMainLooper()).idle();
        controller.enableLorvevelBleNotify(true);
        // The key press must report true once notify has been switched on.
        assertTrue(ble.pressKey());
        controller.disconntectBLE();
        // The whole sequence is checked, including a "connect timeout" result that comes after
        // "notify true" and before "disconnected".
        assertEquals(Arrays.asList("ready", "connect success", "notify true", "connect timeout", "disconnected"), events);
    }

    // ids stay unique and each id unregisters its own listener after an earlier one is gone
    @Test
    public void listenerIdsSurviveUnregister() {
        BleController controller = BleController.getInstance(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<String>();
        // Two registrations give ids a and b; a is removed before c is added, so c must not take
        // b's id.
        int a = controller.registerBLEConnectionListener(notifyTo(events, "a"));
        int b = controller.registerBLEConnectionListener(notifyTo(events, "b"));
        controller.unregisterBLEConnectionListener(a);
        int c = controller.registerBLEConnectionListener(notifyTo(events, "c"));
        // Notify changes reach every registered listener; sorting makes the check independent of
        // the order in which listeners are called.
        controller.enableLorvevelBleNotify(false);
        Collections.sort(events);
        assertEquals(Arrays.asList("b", "c"), events);
        events.clear();
        // Once c is removed only b should answer; removing b afterwards adds no event, so the list
        // stays just "b".
        controller.unregisterBLEConnectionListener(c);
        controller.enableLorvevelBleNotify(false);
        controller.unregisterBLEConnectionListener(b);
        assertEquals(Arrays.asList("b"), events);
    }

    /**
     * Builds a listener that ignores every callback except notify changes, which it records as
     * name.
     */
    private static OnLorvevelBleEventListener notifyTo(final List<String> events, final String name) {
        return new OnLorvevelBleEventListener() {
            public void onBLEDisconnected() { }
            public void onBLEConnectFinished(CONNECT_RESULT result) { }
            public void onBLENotifyChanged(boolean isEnable) { events.add(name); }
            public void onReadyToConnect() { }
        };
    }
}
