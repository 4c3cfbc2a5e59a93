/*
 * Tests LorvevelLink against the Earbuds peer: commands are sent, replies are awaited through
 * events, and the recorded callback order or the bytes the peer heard are compared with expected
 * values. The tests cover replies mapped to callbacks across a reconnect, one command in flight at
 * a time, frame contents and a rejected volume, the OTA send filter, calls made before connecting
 * and after the peer drops, an event of 128 bytes or more, and an ACL reply broadcast to this app
 * only.
 */
package com.lorvevel.android.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvevel.android.lib.spp.Broadcaster.AclPacketBroadcaster;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.Earbuds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LorvevelLinkTest extends LinkTestBase {

    // connect, commands answered in turn to their callbacks, disconnect, connect again
    @Test
    public void commandsReachTheirCallbacksAcrossAReconnect() throws Exception {
        connect();
        // The peer answers the RSSI query with this value, which appears below as "rssi -45".
        earbuds.rssi = -45;
        link.setA2dpEq((byte) 3);
        link.checkEQ();
        link.getRssi();
        link.getFwVersion();
        link.setCallerNameOff();
        link.getCallerNameStatus();
        // This is the last command's reply; because replies are expected in the order they were
        // sent, all earlier ones have arrived by then.
        waitFor("caller 0");
        // Each command yields its reply event, and the EQ and firmware queries also yield an
        // indication; eqInd starts with 3, the value just set.
        assertEquals(Arrays.asList("connected", "setEq 0", "eq 0", "eqInd 3 1 5 5 1", "rssi -45",
                "fw 0", "fwInd 1.2", "setCaller 0", "caller 0"), events);

        link.disconnect();
        waitFor("disconnected");
        // The reconnect calls connect directly, without waiting for "connected"; the hardware
        // reply shows that the new link works.
        assertTrue(link.connect(Earbuds.ADDRESS));
        link.getHwVersion();
        waitFor("hw 33");
    }

    @Test
    public void gettersRepliesReachTheirCallbacks() throws Exception {
        // Makes the peer's charge status reply report 1, seen as "charge 1".
        earbuds.charging = 1;
        connect();
        link.setMasterATGain((byte) 3);
        link.setSlaveATGain((byte) 7);
        link.disableVoiceCommand();
        link.getTwsSlaveBattery();
        link.getVolume();
        link.checkVoicePrompt();
        link.getVoiceCommandStatus();
        link.getTwsSlaveFwVersion();
        link.getChargeBatteryStatus();
        link.getChageBatteryStatusFollower();
        link.getSlaveATStatus();
        link.getMasterATGain();
        link.getSlaveATGain();
        // slaveGain is the last reply; the setters add no events of their own, and the gains read
        // back the 3 and 7 set above.
        waitFor("slaveGain 7");
        assertEquals(Arrays.asList("connected", "slaveBattery 75", "volume 64", "vp 1", "vc 0", "slaveFw 0",
                "slaveFwInd 1.2", "charge 1", "followerCharge 0", "slaveAt 1", "masterGain 3", "slaveGain 7"), events);
    }

    @Test
    public void nextCommandGoesOnlyWhenTheOneOnAirIsAnswered() throws Exception {
        earbuds.silentId = 0x2348; // the volume query is heard, never answered
        connect();
        link.getRssi();
        link.getVolume();
        waitFor("rssi -20");
        // Both the RSSI and the volume commands reached the peer, but only RSSI was answered.
        waitUntil(heard(2));
        link.getBattery();
        // After 300 ms the battery command still has not gone out, because the volume command
        // before it is never answered.
        Thread.sleep(300);
        assertEquals(2, earbuds.heard.size());
    }

    @Test
    public void framesCarryTheirDataAndVolumeIsChecked() throws Exception {
        connect();
        try {
            // A volume of -1 is rejected with IOException before anything is sent, so the peer
            // hears only the two frames below.
            link.setVolume((byte) -1);
            fail();
        } catch (IOException expected) {
        }
        link.audioTransparencyToggle();
        link.sendPassThroughData(new byte[] {7, 8});
        waitUntil(heard(2));
        assertArrayEquals(new byte[] {1, 0, (byte) 0xFC, 4, 0x38, 0x48, 0x01, 0x0E}, earbuds.heard.get(0));
        // Frames are compared byte for byte; the pass-through frame ends with the data 7, 8.
        assertArrayEquals(new byte[] {1, 0, (byte) 0xFC, 4, 0x01, 0x52, 7, 8}, earbuds.heard.get(1));
        // The toggle command turned the peer's transparency on.
        assertTrue(earbuds.transparency);
    }

    @Test
    public void otaFilterDropsMmiCommands() throws Exception {
        connect();
        // With the filter on, MMI commands are dropped, so the peer hears nothing within 300 ms.
        link.filterMmiSendForOta(true);
        link.getRssi();
        Thread.sleep(300);
        assertTrue(earbuds.heard.isEmpty());
        // Turning the filter off lets the next command through, and it gets its answer.
        link.filterMmiSendForOta(false);
        link.getRssi();
        waitFor("rssi -20");
    }

    @Test
    public void commandsBeforeConnectDoNotFailAndADroppedLinkIsNotConnected() throws Exception {
        link.getRssi(); // no link yet: nothing is sent
        connect();
        link.getRssi();
        waitFor("rssi -20");
        // Stopping the peer drops the link from its side; the link must then report "disconnected"
        // and isConnected false.
        earbuds.stop();
        waitFor("disconnected");
        assertFalse(link.isConnected());
    }

    // an event of 128 bytes or more: the firmware version followed by a long build tag
    @Test
    public void longEventIsReadWholeAndTheNextOneFollows() throws Exception {
        // copyOf pads the firmware data with zero bytes up to 130, which pushes the event past 128
        // bytes.
        earbuds.fw = Arrays.copyOf(earbuds.fw, 130);
        connect();
        link.getFwVersion();
        link.getRssi();
        waitFor("rssi -20");
        // "fwInd 1.2" shows the version still parses, and "rssi -20" right after it shows the
        // reader stopped at the end of the long event.
        assertEquals(Arrays.asList("connected", "fw 0", "fwInd 1.2", "rssi -20"), events);
    }

    // an ACL reply longer than the stream hands over in one read (1100 bytes of flash)
    @Test
    public void longAclReplyIsBroadcastWholeToThisAppAlone() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        final Intent[] got = new Intent[1];
        // Keeps the OTA read broadcast's intent for the checks below.
        ctx.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) { got[0] = intent; }
        }, new IntentFilter(AclPacketBroadcaster.OTA_READ));
        connect();
        // A raw command written as given; its reply comes back as an ACL packet.
        link.sendCommand(new byte[] {2, 0, 0x0F, 7, 0, 9, 4, 0, 0x40, 0, 0x04, 0x4C});
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return got[0] != null; }
        });
        // The broadcast names this app's package, so receivers in other apps do not get it.
        assertEquals(ctx.getPackageName(), got[0].getPackage());
        byte[] p = got[0].getByteArrayExtra(AclPacketBroadcaster.OTA_READ_RESP);
        // From index 11 on, the payload must equal 1100 flash bytes starting at VC_ADDR; the bytes
        // before index 11 are not compared.
        assertArrayEquals(Arrays.copyOfRange(earbuds.flash, Earbuds.VC_ADDR, Earbuds.VC_ADDR + 1100),
                Arrays.copyOfRange(p, 11, p.length));
    }

    /**
     * Condition for waitUntil that holds once the peer has heard at least n frames.
     */
    private Callable<Boolean> heard(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() { return earbuds.heard.size() >= n; }
        };
    }
}
