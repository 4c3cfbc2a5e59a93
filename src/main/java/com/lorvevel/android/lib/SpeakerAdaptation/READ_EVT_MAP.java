/*
 * Reads a 128-byte Dsp event map from the device through an ACL_READ helper and stores it in the
 * static evtMapData buffer. The read address comes from bytes 4 to 7 of
 * READ_VC_RAW_DATA.adaptRawData, so that read must finish before SendCmd runs. ACL_READ reports to
 * the private mHandler, which copies the payload, unregisters the reader and forwards success or
 * failure to the caller's Handler.
 */
package com.lorvevel.android.lib.SpeakerAdaptation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvevel.android.lib.spp.LorvevelLink;

import java.nio.ByteBuffer;

public class READ_EVT_MAP {
    private Context _ctx;
    private Handler _h;
    private ACL_READ mRead;
    private LorvevelLink mLorvevelLink;
    /**
     * Static so other classes can read the map after success; each construction replaces it with a
     * new zeroed 128-byte array.
     */
    public static byte[] evtMapData;

    /**
     * Constructor
     * @param ctx Context
     * @param h Handler
     * @param airoLink LorvevelLink
     */
    public READ_EVT_MAP(Context ctx, Handler h, LorvevelLink airoLink) {
        _ctx = ctx;
        _h = h;
        mLorvevelLink = airoLink;
        evtMapData = new byte[128];
        // Field initialisers run before the constructor body, so mHandler already exists when it
        // is passed to ACL_READ here.
        mRead = new ACL_READ(_ctx, mHandler, mLorvevelLink);
    }

    /**
     * this is the handling for ACL read Message
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AdapterBtCmdMgr.READ_EVTMAP_SUCCESS:
                    byte[] data = mRead.GetData();
                    // The payload starts at offset 11, so a reply needs at least 11 + 128 = 139
                    // bytes; null or shorter data counts as a failed read.
                    if (data == null || data.length < 11 + 128) {
                        mRead.unRegisterIntentFilters();
                        _h.obtainMessage(AdapterBtCmdMgr.READ_EVTMAP_DATA_FAIL).sendToTarget();
                        break;
                    }
                    System.arraycopy(data, 11, evtMapData, 0, 128);
                    mRead.unRegisterIntentFilters();
                    _h.obtainMessage(AdapterBtCmdMgr.READ_EVTMAP_DATA_SUCCESS)
                            .sendToTarget();
                    break;
                case AdapterBtCmdMgr.READ_EVTMAP_FAIL:
                    mRead.unRegisterIntentFilters();
                    _h.obtainMessage(AdapterBtCmdMgr.READ_EVTMAP_DATA_FAIL).sendToTarget();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * read Dsp event map command
     */
    public void SendCmd() {
        byte addr[] = new byte[4];
        addr[0] = READ_VC_RAW_DATA.adaptRawData[4];
        addr[1] = READ_VC_RAW_DATA.adaptRawData[5];
        addr[2] = READ_VC_RAW_DATA.adaptRawData[6];
        addr[3] = READ_VC_RAW_DATA.adaptRawData[7];
        ByteBuffer bbuf = ByteBuffer.wrap(addr);
        // ByteBuffer reads big-endian, so addr[0] is the top byte; for example bytes 00 80 12 34
        // give 0x00801234, and the subtraction below leaves 0x1234.
        int evtMapAddr = bbuf.getInt();
        evtMapAddr = evtMapAddr - 0x00800000;
        // isReadVcRawFlag is static state shared through ACL_READ: READ_VC_RAW_DATA sets it true
        // and this read sets it false before sending.
        ACL_READ.isReadVcRawFlag = false;
        mRead.readAddr = evtMapAddr;
        mRead.SendCmd();
    }

    /** Stops listening when the chain ends before this step runs. */
    public void unRegisterIntentFilters() {
        mRead.unRegisterIntentFilters();
    }

    public void ModifyEvtMap() {


    }
}
