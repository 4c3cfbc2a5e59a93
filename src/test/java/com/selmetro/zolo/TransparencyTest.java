/*
 * Checks the transparency screen, opened from the connected home screen, against the earbuds'
 * transparency setting. shows builds a condition that holds once the switch exists and shows the
 * given state. waitUntil polls that condition, because the state arrives as a reply from the
 * earbuds. One test flips the switch and checks the earbuds' value and the last analytics event;
 * the other leaves the toggle unanswered.
 */
package com.selmetro.zolo;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmetro.zolo.activity.z2010.Z2010TransparencyActivity;
import com.selmetro.zolo.customview.SwitchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Transparency and its analytics event.
 */
public class TransparencyTest extends DeviceTestBase {

    private static Callable<Boolean> shows(final Z2010TransparencyActivity at, final boolean on) {
        return new Callable<Boolean>() {
            public Boolean call() {
                SwitchView sw = at.findViewById(R.id.switchview_transparency);
                // The switch may not exist yet while polling starts, so a missing view counts as
                // false instead of throwing.
                return sw != null && sw.isOpened() == on;
            }
        };
    }

    @Test
    public void switchShowsStatusAndFlippingTogglesAndReadsItBack() throws Exception {
        // on at the start, so the switch can only show it from the reply
        phone.earbuds.transparency = true;
        Z2010TransparencyActivity at = open(connectedHome(), R.id.tv_transparency, Z2010TransparencyActivity.class);
        waitUntil(shows(at, true));

        at.findViewById(R.id.switchview_transparency).performClick();
        // Right after the click the switch still shows on: it changes only once the earbuds reply.
        assertTrue(shows(at, true).call());
        waitUntil(shows(at, false));
        assertFalse(phone.earbuds.transparency);
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(at).getEvents();
        assertEquals("transparency_off", events.get(events.size() - 1).name);
    }

    @Test
    public void unansweredToggleShowsFailureAndKeepsTheSwitch() throws Exception {
        Z2010TransparencyActivity at = open(connectedHome(), R.id.tv_transparency, Z2010TransparencyActivity.class);
        waitUntil(shows(at, false));
        // With silentId set to this value, the click below gets no reply and runs into the
        // timeout.
        phone.earbuds.silentId = 0x3848;
        at.findViewById(R.id.switchview_transparency).performClick();
        timeOut();
        assertEquals(at.getString(R.string.failed_toggle_transparency), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(at, false).call());
        // No dialog tagged LoadingDialog may remain once the failure is reported.
        assertNull(at.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }
}
