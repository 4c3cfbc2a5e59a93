/*
 * Opens the equalizer from the connected home screen. The preset list should check the row that
 * matches the index the headphones report. A pick shows a LoadingDialog, moves the check only when
 * the device confirms, and logs a set_eq_ analytics event for the row. Silent earbuds exercise the
 * 10 s reply timeout: the load-again view appears, and three retries later the screen goes home
 * with the failure flag set.
 */
package com.selmetro.zolo;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmetro.zolo.activity.z2010.Z2010EqualizerActivity;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.application.ZoloApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The equalizer and its EQ analytics event, the reply timeout and retries.
 */
public class EqualizerTest extends DeviceTestBase {

    /**
     * Silence is set after connectedHome, so the home screen connects normally and only the
     * equalizer's requests go unanswered.
     */
    private Z2010EqualizerActivity openEqualizer(boolean silent) throws Exception {
        Z2010MainActivity home = connectedHome();
        phone.earbuds.silent = silent;
        return open(home, R.id.tv_eq, Z2010EqualizerActivity.class);
    }

    /**
     * The list may not exist yet, so a null list counts as not checked.
     */
    private static Callable<Boolean> checked(final Z2010EqualizerActivity eq, final int row) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ListView list = eq.findViewById(R.id.listview_equalizer);
                return list != null && list.getCheckedItemPosition() == row;
            }
        };
    }

    /**
     * Position and id are both the row.
     */
    private static void pick(Z2010EqualizerActivity eq, int row) {
        ((ListView) eq.findViewById(R.id.listview_equalizer)).performItemClick(null, row, row);
    }

    @Test
    public void listsPresetWithCurrentCheckedAndSetsThePickedOne() throws Exception {
        // Index 3 shows as row 2, and picking row 0 sets index 1, so row = index - 1.
        phone.earbuds.eqIndex = 3;
        Z2010EqualizerActivity eq = openEqualizer(false);
        waitUntil(checked(eq, 2));
        assertEquals(5, ((ListView) eq.findViewById(R.id.listview_equalizer)).getCount());

        pick(eq, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is up while the set request waits for its reply.
        assertNotNull(eq.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        waitUntil(checked(eq, 0));
        assertNull(eq.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        assertEquals(1, phone.earbuds.eqIndex);
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(eq).getEvents();
        // The newest analytics event names the picked row.
        assertEquals("set_eq_0", events.get(events.size() - 1).name);
    }

    @Test
    public void checkedRowFollowsTheReplyNotTheTap() throws Exception {
        // With this failId the pick ends in the eq_failed_load toast. The check stays on row 0
        // both right after the tap and after the failure.
        phone.earbuds.failId = 0x2D48;
        Z2010EqualizerActivity eq = openEqualizer(false);
        waitUntil(checked(eq, 0));
        pick(eq, 4);
        assertTrue(checked(eq, 0).call());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(eq.getString(R.string.eq_failed_load), ShadowToast.getTextOfLatestToast());
        assertTrue(checked(eq, 0).call());
    }

    @Test
    public void noReplyShowsErrorAndReconnectsSoLoadAgainWorks() throws Exception {
        Z2010EqualizerActivity eq = openEqualizer(true);
        timeOut();
        assertEquals(eq.getString(R.string.fail_receive_data),
                ((TextView) tagged(eq, "text_load_again")).getText().toString());
        phone.earbuds.silent = false;
        // Load again must send the request anew; now that the earbuds answer, row 0 is checked.
        tagged(eq, "button_load_again").performClick();
        waitUntil(checked(eq, 0));
    }

    @Test
    public void threeRetriesThenGoesHomeFailed() throws Exception {
        Z2010EqualizerActivity eq = openEqualizer(true);
        // The first three timeouts each offer load again, and the screen stays where it is.
        for (int i = 0; i < 3; i++) {
            timeOut();
            assertNotNull(tagged(eq, "text_load_again"));
            tagged(eq, "button_load_again").performClick();
        }
        assertNull(shadowOf(eq).getNextStartedActivity());
        // The fourth timeout sends the app home and sets isLibertyFailed.
        timeOut();
        assertEquals(Z2010MainActivity.class.getName(), shadowOf(eq).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ZoloApplication.getInstance().isLibertyFailed());
    }
}
