package com.lorvevel.android.lib;

import android.content.Context;

import com.lorvevel.android.lib.SpeakerAdaptation.AdapterBtCmdMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.Earbuds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeakerAdaptationTest extends LinkTestBase {

    // address, raw data, event map, suspend, unlock, erase, program, lock, resume
    @Test
    public void adaptationChainEndsInPass() throws Exception {
        writeDatabase();
        connect();
        new AdapterBtCmdMgr(RuntimeEnvironment.getApplication(), 0, link, new int[] {1, 5, 2, 6}, 4).start();
        assertEquals("PASS", toast());
        int vc = Earbuds.VC_ADDR;
        assertEquals(2, earbuds.flash[vc + 8]);     // header frame marked
        assertEquals(3, earbuds.flash[vc + 174]);   // trigger event bits
        assertEquals(1, earbuds.flash[vc + 310]);   // first database value
        // the header's event map pointer is where the map went, right after the 300 database bytes
        assertEquals(0x800000 + vc + 610, ByteBuffer.wrap(earbuds.flash, vc + 4, 4).getInt());
        assertEquals(3, earbuds.flash[vc + 610]);
        assertTrue(earbuds.locked);
        assertFalse(earbuds.dspSuspended);
        assertTrue(chainReceivers().isEmpty());
    }

    // a read the device fails once is sent again by its own step alone
    @Test
    public void readFailingOnceIsRetried() throws Exception {
        writeDatabase();
        earbuds.failId = 0x0904;
        earbuds.failCount = 1;
        connect();
        new AdapterBtCmdMgr(RuntimeEnvironment.getApplication(), 0, link, new int[0], 0).start();
        assertEquals("PASS", toast());
        assertEquals((byte) 309, earbuds.flash[Earbuds.VC_ADDR + 309]); // last raw data byte
    }

    // a failing step shows its toast, and the steps after it stop listening
    @Test
    public void failingEraseShowsItsToast() throws Exception {
        earbuds.failId = 0x0504;
        connect();
        new AdapterBtCmdMgr(RuntimeEnvironment.getApplication(), 0, link, new int[0], 0).start();
        assertEquals("ERASE_FAIL", toast());
        assertTrue(chainReceivers().isEmpty());
    }

    // unlock replies cut before their status count as failed tries
    @Test
    public void cutUnlockRepliesShowTheirToast() throws Exception {
        earbuds.cutId = 0x1204;
        connect();
        new AdapterBtCmdMgr(RuntimeEnvironment.getApplication(), 0, link, new int[0], 0).start();
        assertEquals("UNLOCK_FAIL", toast());
    }

    @Test
    public void missingDatabaseFileShowsItsToast() throws Exception {
        new File("/sdcard/SpkAdapt/dat_out.txt").delete();
        connect();
        new AdapterBtCmdMgr(RuntimeEnvironment.getApplication(), 0, link, new int[0], 0).start();
        assertEquals("PROGRAM_VC_FAIL", toast());
    }

    // an empty file, one too short for the second frame and one with a word fail alike
    @Test
    public void unusableDatabaseFilesShowTheirToast() throws Exception {
        byte[] flash = earbuds.flash.clone();
        new File("/sdcard/SpkAdapt").mkdirs();
        connect();
        for (String content : new String[] {"", "1,2,3,", "1,2,three,"}) {
            System.arraycopy(flash, 0, earbuds.flash, 0, flash.length); // as the device started
            earbuds.locked = true;
            FileWriter w = new FileWriter("/sdcard/SpkAdapt/dat_out.txt");
            w.write(content);
            w.close();
            ShadowToast.reset();
            new AdapterBtCmdMgr(RuntimeEnvironment.getApplication(), 0, link, new int[0], 0).start();
            assertEquals(content, "PROGRAM_VC_FAIL", toast());
        }
    }

    // replies reach the chain only as this app's own broadcasts
    @Test
    public void chainReceiversAreNotExported() {
        new AdapterBtCmdMgr(RuntimeEnvironment.getApplication(), 0, link, new int[0], 0);
        assertFalse(chainReceivers().isEmpty());
        for (ShadowApplication.Wrapper w : chainReceivers())
            assertTrue(w.intentFilter.getAction(0), (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
    }

    /** Writes a database file of the values 1 to 150. */
    private void writeDatabase() throws Exception {
        new File("/sdcard/SpkAdapt").mkdirs();
        FileWriter w = new FileWriter("/sdcard/SpkAdapt/dat_out.txt");
        for (int i = 1; i <= 150; i++)
            w.write(i + ",");
        w.close();
    }

    /** The receivers that the speaker adaptation classes have registered. */
    private List<ShadowApplication.Wrapper> chainReceivers() {
        List<ShadowApplication.Wrapper> found = new ArrayList<ShadowApplication.Wrapper>();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver.getClass().getName().startsWith(AdapterBtCmdMgr.class.getPackage().getName()))
                found.add(w);
        return found;
    }

    private String toast() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
