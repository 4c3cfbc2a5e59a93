/*
 * Base for link tests. Each test starts an Earbuds peer, opens a LorvevelLink on the Robolectric
 * application and sends its SPP state, MMI and caller-name callbacks into one shared events list.
 * Subclasses call connect(), wait with waitFor or waitUntil (both run the main looper while
 * polling), then compare events with an expected sequence. setUp enables the default adapter and
 * starts the peer before the link exists, and tearDown stops the peer so that no connection
 * carries into the next test.
 */
package com.lorvevel.android.lib;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.lorvevel.android.lib.mmi.OnLorvevelCallerNameEventListener;
import com.lorvevel.android.lib.mmi.OnLorvevelMmiEventListener;
import com.lorvevel.android.lib.spp.LorvevelLink;
import com.lorvevel.android.lib.spp.connection.OnLorvevelSppStateListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Earbuds;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A link to the earbuds stand-in whose callbacks are written to events as "name value".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LinkTestBase {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own peer, list and
     * recorder.
     */
    protected final Earbuds earbuds = new Earbuds();
    /**
     * Synchronized because callbacks may add to it from another thread while waitUntil reads it on
     * the test thread.
     */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    protected final Recorder recorder = new Recorder();
    /**
     * Rebuilt in setUp before every test.
     */
    protected LorvevelLink link;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The peer has to be running before connect() dials its address.
        earbuds.start();
        link = new LorvevelLink(RuntimeEnvironment.getApplication());
        link.setOnSppStateListener(new OnLorvevelSppStateListener() {
            public void OnConnected() { events.add("connected"); }
            public void OnDisconnected() { events.add("disconnected"); }
        });
        // A single Recorder takes both MMI and caller-name callbacks, so every reply lands in the
        // same ordered list.
        link.setOnMmiEventListener(recorder);
        link.setOnCallerNameEventListener(recorder);
    }

    @After
    public void tearDown() {
        earbuds.stop();
    }

    protected void connect() throws Exception {
        // connect must accept the request at once; the link counts as up only when "connected"
        // shows up in events.
        assertTrue(link.connect(Earbuds.ADDRESS));
        waitFor("connected");
    }

    /**
     * Matches a whole event string such as "rssi -20" anywhere in the list, not only at its end.
     */
    protected void waitFor(final String event) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return events.contains(event); }
        });
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 000 ms from now; the condition is tested first, so one that already
        // holds returns without running the looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // On timeout the message includes the events so far, which shows how far the exchange
            // got.
            assertTrue("timed out, events: " + events, System.currentTimeMillis() < end);
            // Runs tasks posted to the main looper so their callbacks reach events; the 20 ms
            // sleep gives other threads time to move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Turns each callback into a short tag plus its value; bytes print as signed decimals, so
     * (byte) 0xD3 appears as -45.
     */
    protected class Recorder implements OnLorvevelMmiEventListener, OnLorvevelCallerNameEventListener {
        public void OnGetBatteryResp(byte v) { events.add("battery " + v); }
        public void OnGetBatteryInd(byte v) { events.add("batteryInd " + v); }
        public void OnGetVoiceAssistantResp(byte v) { events.add("va " + v); }
        public void OnCheckEqResp(byte v) { events.add("eq " + v); }
        /**
         * All five bytes go into one space-separated event, e.g. "eqInd 3 1 5 5 1".
         */
        public void OnCheckEqInd(byte a, byte b, byte c, byte d, byte e) {
            events.add("eqInd " + a + " " + b + " " + c + " " + d + " " + e);
        }
        public void OnGetMasterATStatusResp(byte v) { events.add("at " + v); }
        public void OnVoiceAssistantTrigger() { events.add("vaTrigger"); }
        public void OnSetVoiceAssistantResp(byte v) { events.add("setVa " + v); }
        public void OnSetA2dpEqResp(byte v) { events.add("setEq " + v); }
        public void OnGetFwVersionResp(byte v) { events.add("fw " + v); }
        /**
         * Text indications record the string as given, e.g. "fwInd 1.2".
         */
        public void OnGetFwVersionInd(String v) { events.add("fwInd " + v); }
        public void OnGetHwVersionResp(byte v) { events.add("hw " + v); }
        public void OnAudioTransparencyToggleResp(byte v) { events.add("toggle " + v); }
        public void OnGetRssiResp(byte v) { events.add("rssi " + v); }
        public void OnGetTwsSlaveBatteryResp(byte v) { events.add("slaveBattery " + v); }
        public void OnGetVolumeResp(byte v) { events.add("volume " + v); }
        public void OnCheckVoicePromptResp(byte v) { events.add("vp " + v); }
        public void OnGetVoiceCommandStatusResp(byte v) { events.add("vc " + v); }
        public void OnGetTwsSlaveFwVersionResp(byte v) { events.add("slaveFw " + v); }
        public void OnGetTwsSlaveFwVersionInd(String v) { events.add("slaveFwInd " + v); }
        public void OnGetChargeBatteryStatusResp(byte v) { events.add("charge " + v); }
        public void OnGetChargeBatteryStatusFollowerResp(byte v) { events.add("followerCharge " + v); }
        public void OnGetSlaveATStatusResp(byte v) { events.add("slaveAt " + v); }
        public void OnGetMasterATGainResp(byte v) { events.add("masterGain " + v); }
        public void OnGetSlaveATGainResp(byte v) { events.add("slaveGain " + v); }
        public void OnSetCallerNameResp(byte v) { events.add("setCaller " + v); }
        public void OnGetCallerNameStatusResp(byte v) { events.add("caller " + v); }
        /**
         * Only the length of the progress array is recorded, not its contents.
         */
        public void OnCallerNameProgress(byte[] p) { events.add("callerReport " + p.length); }
    }
}
