/*
 * A plain stand-in for the earbuds' BLE side on Robolectric's BLE shadows: advertise() hands each
 * running LE scan a record that carries the earbuds' classic address (least significant byte
 * first, as on air); a GATT client that connects gets the service with the response
 * characteristic, the link coming up a moment later on the main looper; pressKey() sends the
 * key-press notification while the client has notifications on.
 */
package stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class EarbudsBle {
    private static final String BLE_ADDRESS = "00:1A:7D:DA:71:14";
    private static final UUID SERVICE = UUID.fromString("5052494d-2dab-0341-6972-6F6861424c45");
    private static final UUID RESP = UUID.fromString("43484152-2dab-3141-6972-6f6861424c45");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] KEY_PRESSED = {0x04, (byte) 0xFF, 0x03, (byte) 0xE9, 0x4A};

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic resp;
    private final String classicAddress;
    private BluetoothGatt gatt;

    public EarbudsBle(String classicAddress) {
        this.classicAddress = classicAddress;
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(BLE_ADDRESS);
        final BluetoothGattService service = new BluetoothGattService(SERVICE,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        resp = new BluetoothGattCharacteristic(RESP, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        resp.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ
                | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(resp);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt g) {
                gatt = g;
                final ShadowBluetoothGatt shadowGatt = Shadow.extract(g);
                shadowGatt.addDiscoverableService(service);
                shadowGatt.allowCharacteristicNotification(resp);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        shadowGatt.notifyConnection(BLE_ADDRESS);
                    }
                });
            }
        });
    }

    /** Answers every running LE scan with an advertisement carrying the classic address. */
    public void advertise() {
        String[] hex = classicAddress.split(":");
        byte[] record = new byte[13];
        record[0] = 0x02; // flags
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = 0x09; // manufacturer data: company 0, then the address
        record[4] = (byte) 0xFF;
        for (int i = 0; i < 6; i++)
            record[12 - i] = (byte) Integer.parseInt(hex[i], 16);
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<BluetoothAdapter.LeScanCallback>(
                shadowAdapter.getLeScanCallbacks()))
            cb.onLeScan(device, -50, record);
    }

    /** Sends the key-press notification; false when the client has notifications off. */
    public boolean pressKey() {
        byte[] ccc = resp.getDescriptor(CCC).getValue();
        if (gatt == null || !Arrays.equals(ccc, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
            return false;
        resp.setValue(KEY_PRESSED);
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.getGattCallback().onCharacteristicChanged(gatt, resp);
        return true;
    }
}
