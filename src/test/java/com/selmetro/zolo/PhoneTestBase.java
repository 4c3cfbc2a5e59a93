/*
 * Base for tests that need the home screen. A fresh Phone is made before each test and reset after
 * it, so Bluetooth state from one test does not reach the next. startHome keeps the home
 * controller in home, which waitConnected and subclasses use for later calls such as newIntent;
 * waitConnected therefore needs startHome first.
 */
package com.selmetro.zolo;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selmetro.zolo.activity.z2010.Z2010MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubs.Phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone stand-in around each test, and the home screen on it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {
    protected Phone phone;
    protected ActivityController<Z2010MainActivity> home;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.reset();
    }

    protected Z2010MainActivity startHome() {
        home = Robolectric.buildActivity(Z2010MainActivity.class).setup();
        return home.get();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, and each pass sleeps 20 ms so conditions that do not
        // depend on the main looper get real time; after 10 s it fails with timed out.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static boolean shown(Activity activity, int id) {
        // Both INVISIBLE and GONE count as not shown; an id missing from the layout throws
        // NullPointerException.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void waitConnected() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home.get(), R.id.layout_connected);
            }
        });
    }
}
