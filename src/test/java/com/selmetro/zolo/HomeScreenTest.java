/*
 * Drives the home screen under Robolectric against the Phone set up by PhoneTestBase and checks
 * what it shows in three link states: headphones that accept the connection, no headphones at all,
 * and headphones that refuse it. Each test starts the activity with startHome. It then runs the
 * main looper, either until idle or for a fixed span of virtual time, so posted and delayed work
 * runs before the test checks view visibility, texts, toasts, stored preferences or recorded
 * analytics events. The last test uses those virtual delays to probe the back-press exit window.
 */
package com.selmetro.zolo;

import android.os.Looper;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.application.ZoloApplication;
import com.selmetro.zolo.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Earbuds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and connection, and the failed-connect event.
 */
public class HomeScreenTest extends PhoneTestBase {

    @Test
    public void connectsToTheHeadphonesAndShowsThem() throws Exception {
        // true makes the headphones accept the link; the refused-link test passes false instead.
        phone.connectHeadphones(true);
        Z2010MainActivity main = startHome();
        waitConnected();
        assertFalse(shown(main, R.id.layout_disconnected));
        ArrayList<View> title = new ArrayList<>();
        // findViewsWithText collects every view whose text contains the title string, so a size of
        // 1 means it appears exactly once on screen.
        main.getWindow().getDecorView().findViewsWithText(title, main.getString(R.string.liberty_plus), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        // Three virtual seconds run the delayed UI work posted after connecting before the eq
        // label and wave view are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(main, R.id.tv_eq) && shown(main, R.id.waveview_connect));
        assertTrue(ZoloApplication.getInstance().getLorvevelLink().isConnected());
        // The connected address is kept under key_mac_address, the same key ReconnectTest seeds to
        // start a reconnect.
        assertEquals(Earbuds.ADDRESS, SPUtil.getString(main, "key_mac_address"));
    }

    @Test
    public void noHeadphonesShowsNotFoundWithSettingsButton() {
        Z2010MainActivity main = startHome();
        // No connectHeadphones call here, so one idle is enough for the not-found state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.layout_disconnected));
        assertEquals(main.getString(R.string.main_no_zolo_found), text(main, R.id.tv_failed));
        assertTrue(shown(main, R.id.sb_go_to_settings));
    }

    @Test
    public void refusedLinkShowsConnectionFailedAndLogsIt() throws Exception {
        phone.connectHeadphones(false);
        final Z2010MainActivity main = startHome();
        // The failure text appears asynchronously, so the test polls for it rather than idling
        // once.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.tv_failed).equals(main.getString(R.string.main_connection_failed));
            }
        });
        assertFalse(shown(main, R.id.sb_go_to_settings));
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(main).getEvents();
        // Only the newest event is checked, so events logged earlier during start-up do not affect
        // the result.
        assertEquals("ConnectLibertyFailed", events.get(events.size() - 1).name);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        Z2010MainActivity main = startHome();
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_app_prompt), ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms puts the second press outside the two-second window, so it only prompts
        // again and the activity keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Trace: the first press comes at 0 ms and the second at 2100 ms. The third comes at 4000
        // ms, only 1900 ms after the second, so it finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
