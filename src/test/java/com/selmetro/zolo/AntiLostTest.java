/*
 * Covers the lost reminder. While key_lost_reminder is on, a connected phone keeps polling RSSI.
 * Low readings show a warning bar on the visible screen and post a notification, and tapping that
 * notification leads back to Z2010MainActivity. The tests turn the reminder on from the
 * find-device screen, check that polling resumes after the headphones reconnect, and fix the rule
 * that a single weak reading is not enough.
 */
package com.selmetro.zolo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selmetro.zolo.activity.z2010.Z2010FindDeviceActivity;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Anti-lost.
 */
public class AntiLostTest extends PhoneTestBase {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The warning bar is reached as the parent of its close button.
     */
    private static View bar(android.app.Activity activity) {
        return (View) activity.findViewById(R.id.iv_prompt_close).getParent();
    }

    @Test
    public void reminderPollsRssiAndWarnsWhenTheHeadphonesGoFar() throws Exception {
        phone.connectHeadphones(true);
        startHome();
        waitConnected();
        // A reading of -40 counts as low. The last test shows the cut lies between -31 (low) and
        // -30 (not low).
        phone.earbuds.rssi = -40;
        final Z2010FindDeviceActivity find = Robolectric.buildActivity(Z2010FindDeviceActivity.class).setup().get();
        find.findViewById(R.id.switchview_lost_reminder).performClick();
        assertTrue(SPUtil.getBoolean(find, "key_lost_reminder"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Advances the looper clock 100 ms on each poll so that the periodic RSSI request
                // keeps firing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return bar(find).getVisibility() == View.VISIBLE;
            }
        });
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Z2010MainActivity.class.getName(), tap.getComponent().getClassName());
        // Delivers the notification's tap intent to the running home screen, as the system would
        // for an activity that already exists.
        home.newIntent(tap);
        assertTrue(shown(home.get(), R.id.layout_connected));

        // Closing hides the bar, and switching off clears the stored preference.
        find.findViewById(R.id.iv_prompt_close).performClick();
        assertEquals(View.GONE, bar(find).getVisibility());
        find.findViewById(R.id.switchview_lost_reminder).performClick();
        assertFalse(SPUtil.getBoolean(find, "key_lost_reminder"));
    }

    @Test
    public void reminderPollsAgainAfterTheHeadphonesReconnect() throws Exception {
        // Because the preference is set before the home screen starts, polling must begin without
        // touching the switch.
        SPUtil.put(RuntimeEnvironment.getApplication(), "key_lost_reminder", true);
        phone.connectHeadphones(true);
        final Z2010MainActivity main = startHome();
        waitConnected();
        phone.earbuds.stop();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, R.id.layout_disconnected);
            }
        });
        phone.earbuds.start();
        // Leaving and returning to the screen, followed by a reconnect, must start the polling
        // again.
        home.pause().stop().restart().resume();
        waitConnected();
        phone.earbuds.rssi = -40;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return bar(main).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void onlyTwoLowReadingsInARowWarn() {
        Z2010MainActivity main = startHome();
        shadowOf(Looper.getMainLooper()).idle();
        // The warning needs two low readings in a row. Here the -30 breaks the run, so -40, -30,
        // -40 gives neither a bar nor a notification.
        for (byte rssi : new byte[] {-40, -30, -40}) {
            LocalBroadcastUtil.sendBroadcast("get.rssi.response", rssi);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(bar(main).getVisibility() == View.VISIBLE);
        assertEquals(0, shadowOf(notifications()).size());
        // -31 right after -40 makes two low readings in a row, which gives one bar and one
        // notification.
        LocalBroadcastUtil.sendBroadcast("get.rssi.response", (byte) -31);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar(main).getVisibility() == View.VISIBLE);
        assertEquals(1, shadowOf(notifications()).size());
    }
}
