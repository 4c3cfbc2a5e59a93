package com.selmetro.zolo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selmetro.zolo.activity.z2010.Z2010MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen linked to answering headphones, and the screens it opens.
 */
public abstract class DeviceTestBase extends PhoneTestBase {

    protected Z2010MainActivity connectedHome() throws Exception {
        phone.connectHeadphones(true);
        Z2010MainActivity main = startHome();
        waitConnected();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** The screen that from started last, built from its intent as the system would. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return started(from, cls);
    }

    /** Lets the screen's 10 s reply timeout run out on the looper's clock. */
    protected static void timeOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    protected static View tagged(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }
}
