/*
 * Checks how MmiPacketDispatcher and CallerNamePacketDispatcher route MMI event packets. Each
 * matching packet should reach its own callback on the inherited recorder, and the test reads the
 * results back from the events list in dispatch order. The event helper builds the packets: it
 * takes the opcode from a command template and adds a kind byte, either 0x49, which isActiveResp
 * accepts, or 0x4A, which it rejects. DSP suspend and resume replies take a different path: they
 * become broadcasts scoped to this app's package and leave events untouched.
 */
package com.lorvevel.android.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lorvevel.android.lib.spp.PacketParser.CallerNamePacketDispatcher;
import com.lorvevel.android.lib.spp.PacketParser.MmiPacketDispatcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.lorvevel.android.lib.mmi.cmd.LorvevelMMICmd.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MmiPacketDispatcherTest extends LinkTestBase {

    @Test
    public void eachEventReachesItsCallback() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Each packet's single data byte is its index in this array, so the expected strings end
        // in that index: GET_BATTERY at 0 gives "battery 0" and GET_RSSI at 9 gives "rssi 9".
        // SET_VOLUME at 10 has no expected entry, so it records nothing.
        byte[][] resps = {GET_BATTERY, GET_VOICE_ASSISTANT_INDEX, GET_PEQ, GET_MASTER_AT_STATUS,
                SET_VOICE_ASSISTANT_INDEX, SET_PEQ_A2DP, GET_FW_VERSION, GET_HW_VERSION,
                TOGGLE_AUDIO_TRANSPARENCY, GET_RSSI, SET_VOLUME};
        for (int i = 0; i < resps.length; i++) {
            byte[] p = event(resps[i], 0x49, (byte) i);
            MmiPacketDispatcher.parseSend(ctx, p, recorder);
            assertTrue(MmiPacketDispatcher.isActiveResp(p));
        }
        // These 0x4A packets show how each callback formats its data. The voice assistant one
        // gives "vaTrigger" and drops its byte, the five PEQ bytes are listed in order, and
        // firmware bytes 3 and 10 become "3.10".
        byte[][] inds = {event(GET_BATTERY, 0x4A, (byte) 60), event(GET_PEQ, 0x4A, (byte) 2, (byte) 1, (byte) 5, (byte) 5, (byte) 1),
                event(GET_VOICE_ASSISTANT_INDEX, 0x4A, (byte) 1), event(GET_FW_VERSION, 0x4A, (byte) 3, (byte) 10, (byte) 0, (byte) 0, (byte) 0, (byte) 0)};
        for (byte[] p : inds) {
            MmiPacketDispatcher.parseSend(ctx, p, recorder);
            assertFalse(MmiPacketDispatcher.isActiveResp(p));
        }
        // Caller-name packets go through their own dispatcher.
        CallerNamePacketDispatcher.parseSendCallerNameInExit(event(CALLER_NAME_ON, 0x49, (byte) 0), recorder);
        CallerNamePacketDispatcher.parseSendCallerNameInExit(event(GET_CALLER_NAME_STATUS, 0x49, (byte) 1), recorder);
        // The GET_RSSI packet here has no entry in the expected list, so this dispatcher ignores
        // it.
        CallerNamePacketDispatcher.parseSendCallerNameInExit(event(GET_RSSI, 0x49, (byte) 1), recorder);
        assertEquals(Arrays.asList("battery 0", "va 1", "eq 2", "at 3", "setVa 4", "setEq 5", "fw 6", "hw 7",
                "toggle 8", "rssi 9", "batteryInd 60", "eqInd 2 1 5 5 1", "vaTrigger", "fwInd 3.10",
                "setCaller 0", "caller 1"), events);
    }

    @Test
    public void dspRepliesBecomeTheirBroadcasts() {
        Context ctx = RuntimeEnvironment.getApplication();
        final Intent[] got = new Intent[2];
        IntentFilter filter = new IntentFilter("DSP_SUSPEND_PACKET");
        filter.addAction("DSP_RESUME_PACKET");
        ctx.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                // Slot 0 holds the suspend broadcast and slot 1 holds any other action, which
                // under this filter can only be resume.
                got[intent.getAction().equals("DSP_SUSPEND_PACKET") ? 0 : 1] = intent;
            }
        }, filter);
        // These packets use the same layout as event(): header 4 and 0xFF, length 3 (two header
        // bytes plus one data byte), opcode 0x10 or 0x11, kind 0x49, then the data.
        byte[] suspend = {4, (byte) 0xFF, 3, 0x10, 0x49, 0};
        byte[] resume = {4, (byte) 0xFF, 3, 0x11, 0x49, 1};
        MmiPacketDispatcher.parseSend(ctx, suspend, recorder);
        MmiPacketDispatcher.parseSend(ctx, resume, recorder);
        // The broadcasts are delivered on the main looper, so it must be idled before got is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(suspend, got[0].getByteArrayExtra("DSP_SUSPEND_RESP"));
        // Each reply carries the whole packet, but under a different extra for each action.
        assertArrayEquals(resume, got[1].getByteArrayExtra("ACTION_MMI_PACKET"));
        // Both broadcasts are limited to this app's own package.
        assertEquals(ctx.getPackageName(), got[0].getPackage());
        assertEquals(ctx.getPackageName(), got[1].getPackage());
        // The suspend packet has kind 0x49, yet it still does not count as an active response.
        assertFalse(MmiPacketDispatcher.isActiveResp(suspend));
        assertTrue(events.isEmpty());
    }

    /**
     * Builds a packet of 5 + data.length bytes, where the length byte counts the opcode, the kind
     * and the data. For example, one data byte gives a length byte of 3 in a 6-byte array. The
     * opcode comes from cmd[4], so cmd needs at least five bytes.
     */
    private static byte[] event(byte[] cmd, int kind, byte... data) {
        byte[] p = new byte[5 + data.length];
        p[0] = 0x04;
        p[1] = (byte) 0xFF;
        p[2] = (byte) (2 + data.length);
        p[3] = cmd[4];
        p[4] = (byte) kind;
        System.arraycopy(data, 0, p, 5, data.length);
        return p;
    }
}
