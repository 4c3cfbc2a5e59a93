/*
 * Checks what happens after the link to the headphones ends or stalls, and that saved headphones
 * are found again at start. When the app sends the user home, it starts the home activity by
 * intent. startedHome polls the application's started-activity queue for that intent, and the test
 * hands it to the running home controller with newIntent so home reacts as on a relaunch. The
 * other tests seed key_mac_address and check discovery, pairing and the permission check before
 * scanning.
 */
package com.selmetro.zolo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.activity.z2010.Z2010MoreActivity;
import com.selmetro.zolo.activity.z2010.Z2010MyZoloActivity;
import com.selmetro.zolo.application.ZoloApplication;
import com.selmetro.zolo.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.Earbuds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Link drop and return home, auto-reconnect.
 */
public class ReconnectTest extends PhoneTestBase {

    private Intent startedHome() throws Exception {
        // A one-element array lets the anonymous Callable hand back the intent it found, since
        // captured locals must be effectively final.
        final Intent[] last = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Intents for other activities are taken off the queue and skipped, so only a home
                // intent ends the wait.
                if (i != null && i.getComponent().getClassName().equals(Z2010MainActivity.class.getName()))
                    last[0] = i;
                return last[0] != null;
            }
        });
        return last[0];
    }

    @Test
    public void linkDropTakesEveryScreenHome() throws Exception {
        phone.connectHeadphones(true);
        startHome();
        waitConnected();
        Robolectric.buildActivity(Z2010MoreActivity.class).setup();
        phone.earbuds.stop();
        Intent intent = startedHome();
        // CLEAR_TOP removes activities stacked above a running home, such as the More screen built
        // above.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        home.newIntent(intent);
        assertTrue(shown(home.get(), R.id.layout_disconnected));
        assertEquals(home.get().getString(R.string.main_no_zolo_found), text(home.get(), R.id.tv_failed));
    }

    @Test
    public void screenThatGaveUpGoesHomeWithConnectionFailed() throws Exception {
        phone.connectHeadphones(true);
        startHome();
        waitConnected();
        // From here the earbuds give no replies, so the info screen's requests go unanswered.
        phone.earbuds.silent = true;
        ActivityController<Z2010MyZoloActivity> screen = Robolectric.buildActivity(Z2010MyZoloActivity.class,
                new Intent().putExtra("address", Earbuds.ADDRESS)).setup();
        Z2010MyZoloActivity info = screen.get();
        // Each round lets 10 virtual seconds pass for a request to go unanswered, then taps the
        // retry button three times in all.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            info.getWindow().getDecorView().findViewWithTag("button_load_again").performClick();
        }
        assertFalse(ZoloApplication.getInstance().isLibertyFailed());
        // After three retries the app has not given up; one more unanswered wait sets the failed
        // flag, so the fourth attempt is the one that fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ZoloApplication.getInstance().isLibertyFailed());
        home.newIntent(startedHome());
        assertTrue(shown(home.get(), R.id.layout_disconnected));
        assertEquals(home.get().getString(R.string.main_connection_failed), text(home.get(), R.id.tv_failed));
        screen.destroy();
    }

    @Test
    public void savedHeadphonesAreFoundPairedAndConnected() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "key_mac_address", Earbuds.ADDRESS);
        phone.headphonesInRange();
        startHome();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.adapter.isDiscovering());
        phone.discover();
        // Discovery finding the saved address leads to pairing, and the PIN the app set on the
        // headphones is checked here.
        assertEquals("0000", new String(shadowOf(phone.headphones).getPin()));
        waitConnected();
        // Discovery is off again once the link is up.
        assertFalse(phone.adapter.isDiscovering());
        // A non-null mBluetoothA2dp shows the home activity got its A2DP handle while connecting.
        assertNotNull(home.get().mBluetoothA2dp);
    }

    @Test
    public void noScanWhenALaterScanPermissionIsDenied() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "key_mac_address", Earbuds.ADDRESS);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Z2010MainActivity main = startHome();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not answer permission requests itself, so the test calls
        // onRequestPermissionsResult by hand. It grants the first permission and denies the
        // second, and no discovery may start.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(phone.adapter.isDiscovering());
    }
}
