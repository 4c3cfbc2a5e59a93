/*
 * Runs ACL_CHECK_FW_VERSION through LorvevelOtaFlowMgr over the connected link and returns the
 * status string the command settles on. Offering version bytes 1, 3 passes, while offering the
 * version the earbuds already run fails. A main-looper handler records each message from the flow
 * manager into events.
 */
package com.lorvevel.android.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvevel.android.lib.ota.LorvevelOtaFlowMgr;
import com.lorvevel.android.lib.ota.cmd.ACL_CHECK_FW_VERSION;
import com.lorvevel.android.lib.ota.cmd.ProgressState;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class OtaFlowTest extends LinkTestBase {

    // the reply comes back through AclPacketDispatcher and the flow manager
    @Test
    public void newerFirmwarePassesTheCheck() throws Exception {
        assertEquals("CHECK FW VERSION PASS", check(new byte[] {1, 3, 0, 0, 0, 0}));
        // On completion the flow manager also posts OTA_CHECK_FW_VER_COMPLETE to its handler, with
        // the status as obj.
        waitFor("ota " + ProgressState.OTA_CHECK_FW_VER_COMPLETE + " CHECK FW VERSION PASS");
    }

    @Test
    public void runningFirmwareFailsTheCheck() throws Exception {
        assertEquals("CHECK FW VERSION FAIL", check(earbuds.fw));
    }

    private String check(byte[] version) throws Exception {
        connect();
        LorvevelOtaFlowMgr mgr = new LorvevelOtaFlowMgr(link, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { events.add("ota " + msg.what + " " + msg.obj); }
        });
        final ACL_CHECK_FW_VERSION cmd = new ACL_CHECK_FW_VERSION(mgr);
        cmd.setVersion(version);
        mgr.start(cmd);
        // The status stays null until the reply has been handled, so this polls for it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return cmd.getStatus() != null; }
        });
        return cmd.getStatus();
    }
}
