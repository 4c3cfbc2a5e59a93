package com.selmetro.zolo;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmetro.zolo.activity.z2010.Z2010EqualizerActivity;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.application.ZoloApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.Earbuds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private Earbuds earbuds;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        earbuds = new Earbuds();
        earbuds.start();
        assertTrue(ZoloApplication.getInstance().getLorvevelLink().connect(Earbuds.ADDRESS));
    }

    @After
    public void tearDown() {
        ZoloApplication.getInstance().getLorvevelLink().disconnect();
        earbuds.stop();
    }

    static void waitUntil(Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 300 && !c.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(c.call());
    }

    private Z2010EqualizerActivity open() {
        return Robolectric.buildActivity(Z2010EqualizerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Z2010EqualizerActivity.class)
                        .putExtra("address", Earbuds.ADDRESS)).setup().get();
    }

    private static Callable<Boolean> checked(final Z2010EqualizerActivity eq, final int row) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ListView l = eq.findViewById(R.id.listview_equalizer);
                return l != null && l.getCheckedItemPosition() == row;
            }
        };
    }

    private static void pick(Z2010EqualizerActivity eq, int row) {
        ListView l = eq.findViewById(R.id.listview_equalizer);
        l.performItemClick(null, row, row);
    }

    @Test
    public void readsPresetThenPickingAnotherSendsAndReadsItBack() throws Exception {
        earbuds.eqIndex = 3;
        final Z2010EqualizerActivity eq = open();
        waitUntil(checked(eq, 2));
        assertEquals(5, ((ListView) eq.findViewById(R.id.listview_equalizer)).getCount());

        pick(eq, 0);
        assertTrue(checked(eq, 2).call());
        waitUntil(checked(eq, 0));
        assertEquals(1, earbuds.eqIndex);
        FirebaseAnalytics.Event e = FirebaseAnalytics.getInstance(eq).getEvents().get(0);
        assertEquals("set_eq_0", e.name);
    }

    @Test
    public void refusedPresetLeavesTheOldOneChecked() throws Exception {
        earbuds.failId = 0x2D48;
        final Z2010EqualizerActivity eq = open();
        waitUntil(checked(eq, 0));
        pick(eq, 4);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(eq.getString(R.string.eq_failed_load), ShadowToast.getTextOfLatestToast());
        assertTrue(checked(eq, 0).call());
        assertEquals(1, earbuds.eqIndex);
    }

    @Test
    public void scratch() throws Exception {
        earbuds.silent = true;
        Z2010EqualizerActivity eq = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 10; i++) { Thread.sleep(300); System.out.println("XX " + i + " " + ZoloApplication.getInstance().getLorvevelLink().isConnected()); }
        earbuds.silent = false;
        eq.getWindow().getDecorView().findViewWithTag("button_load_again").performClick();
        waitUntil(checked(eq, 0));
    }

    @Test
    public void noReplyShowsErrorAndReconnectsThreeTimesThenGoesHomeFailed() throws Exception {
        Z2010MainActivity home = Robolectric.buildActivity(Z2010MainActivity.class).setup().get();
        earbuds.silent = true;
        Z2010EqualizerActivity eq = open();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            TextView text = (TextView) eq.getWindow().getDecorView().findViewWithTag("text_load_again");
            assertEquals(eq.getString(R.string.fail_receive_data), text.getText().toString());
            assertEquals(null, shadowOf(eq).getNextStartedActivity());
            eq.getWindow().getDecorView().findViewWithTag("button_load_again").performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Z2010MainActivity.class.getName(), shadowOf(eq).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ZoloApplication.getInstance().isLibertyFailed());
    }
}
