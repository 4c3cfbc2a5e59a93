/*
 * It plays the phone's Bluetooth side for runs and tests; the Android host here is Robolectric.
 * new Phone() switches the Robolectric adapter on, grants the permissions the app's manifest asks
 * for, turns GPS on (the app scans only with it) and sets an A2DP profile proxy whose connected
 * list it keeps. The earbuds are one remote device (Earbuds.ADDRESS, named NAME) that the Earbuds
 * stand-in answers for on the shared socket:
 * - connectHeadphones: bonded, connected and listed by the A2DP proxy (as after pairing them in
 *   the system settings); when not answering, the SPP link to them is refused.
 * - headphonesInRange: not bonded, not connected; discover() finds them while the app scans, a bond
 *   the app asks for runs the pairing request, and once confirmed, the bond; an A2DP connect
 *   through the proxy connects them and is reported as the system does
 *   (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED).
 * reset() ends a run: the app's link stops reporting (so a late drop can't reach the next run) and
 * the earbuds go.
 */
package stubs;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.IBluetoothA2dp;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.selmetro.zolo.application.ZoloApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
    public static final String NAME = "Liberty+";

    public final Earbuds earbuds = new Earbuds();
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public final BluetoothDevice headphones = adapter.getRemoteDevice(Earbuds.ADDRESS);
    public final BluetoothA2dp a2dp;
    private final Application app = RuntimeEnvironment.getApplication();

    public Phone() throws PackageManager.NameNotFoundException {
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(headphones).setName(NAME);
        a2dp = ReflectionHelpers.callConstructor(BluetoothA2dp.class,
                ReflectionHelpers.ClassParameter.from(Context.class, app),
                ReflectionHelpers.ClassParameter.from(BluetoothAdapter.class, adapter));
        // the A2DP service behind the proxy: connect() connects the headphones, the rest answers no
        ReflectionHelpers.setField(a2dp, "mService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IBluetoothA2dp.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("connect") && headphones.equals(args[0])) {
                            a2dpConnected();
                            return true;
                        }
                        return method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? 0 : null;
                    }
                }));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
    }

    public void connectHeadphones(boolean answering) throws IOException {
        shadowOf(headphones).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(headphones));
        shadowOf(headphones).setConnected(true);
        shadowOf(a2dp).addDevice(headphones, BluetoothProfile.STATE_CONNECTED);
        if (answering) {
            earbuds.start();
        } else {
            // a closed socket: every connect() on it fails
            ShadowBluetoothDevice.reset();
            headphones.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        }
    }

    public void headphonesInRange() throws IOException {
        shadowOf(headphones).setCreatedBond(true);
        earbuds.start();
    }

    /** While the app scans: found, then the pairing of a bond it asked for. Runs the main looper. */
    public void discover() {
        if (!adapter.isDiscovering())
            return;
        send(new Intent(BluetoothDevice.ACTION_FOUND), false);
        shadowOf(Looper.getMainLooper()).idle();
        if (headphones.getBondState() != BluetoothDevice.BOND_BONDED)
            return;
        send(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN), true);
        shadowOf(Looper.getMainLooper()).idle();
        if (Boolean.TRUE.equals(shadowOf(headphones).getPairingConfirmation())) {
            shadowOf(adapter).setBondedDevices(Collections.singleton(headphones));
            send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED), false);
        }
    }

    private void a2dpConnected() {
        shadowOf(headphones).setConnected(true);
        shadowOf(a2dp).addDevice(headphones, BluetoothProfile.STATE_CONNECTED);
        send(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED), false);
    }

    private void send(Intent intent, boolean ordered) {
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, headphones);
        if (ordered)
            app.sendOrderedBroadcast(intent, null);
        else
            app.sendBroadcast(intent);
    }

    public void reset() {
        ZoloApplication zolo = ZoloApplication.getInstance();
        if (zolo != null) {
            zolo.getLorvevelLink().setOnSppStateListener(null);
            zolo.getLorvevelLink().disconnect();
        }
        earbuds.stop();
    }
}
