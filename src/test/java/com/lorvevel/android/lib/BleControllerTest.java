package com.lorvevel.android.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.lorvevel.android.lib.ble.BleController;
import com.lorvevel.android.lib.ble.OnLorvevelBleEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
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

@RunWith(RobolectricTestRunner.class)
public class BleControllerTest {

    // L4: a bonded device's BLE side found by scan, connected, notify on, key press, disconnected
    @Test
    public void connectsNotifiesAndDisconnects() {
        Context ctx = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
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
        controller.conntectBLE(10000.0);
        ble.advertise();
        shadowOf(Looper.getMainLooper()).idle();
        controller.enableLorvevelBleNotify(true);
        assertTrue(ble.pressKey());
        controller.disconntectBLE();
        assertEquals(Arrays.asList("ready", "connect success", "notify true", "connect timeout", "disconnected"), events);
    }
}
