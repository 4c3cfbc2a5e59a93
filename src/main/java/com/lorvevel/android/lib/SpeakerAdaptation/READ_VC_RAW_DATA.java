/*
 * Reads 310 bytes of vc raw data from the device in two ACL_READ requests, writes two event-bit
 * words into them and keeps the result in the static adaptRawData. SendCmd starts at
 * AdapterBtCmdMgr.mVcAddr; the first reply fills bytes 0 to 255 and asks for the next address, the
 * second fills the last 54. The result then goes to the caller's Handler, and READ_EVT_MAP later
 * reads its address from this buffer.
 */
package com.lorvevel.android.lib.SpeakerAdaptation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lorvevel.android.lib.spp.LorvevelLink;
import com.lorvevel.android.lib.util.Converter;

public class READ_VC_RAW_DATA {
    private Context _ctx;
    private Handler _h;
    private ACL_READ mRead;
    private LorvevelLink mLorvevelLink;
    /**
     * 0 while the first 256-byte block is pending and 1 for the rest; it is never reset, so each
     * instance does one read.
     */
    private int count = 0;
    /**
     * Static and replaced by a new 310-byte array on each construction, so a new instance clears
     * data that READ_EVT_MAP depends on.
     */
    public static byte[] adaptRawData;
    private int[] m_adp_num = new int[32];
    /**
     * How many leading entries of m_adp_num processTriggerEvtBits looks at.
     */
    private int mCmdNum = 0;

    /**
     * Constructor
     * @param ctx Context
     * @param h Handler
     * @param airoLink LorvevelLink
     * @param adp_num int[]
     * @param num int
     */
    public READ_VC_RAW_DATA(Context ctx, Handler h, LorvevelLink airoLink,
                            int[] adp_num, int num) {
        _ctx = ctx;
        _h = h;
        m_adp_num = adp_num;
        mLorvevelLink = airoLink;
        adaptRawData = new byte[310];
        mCmdNum = num;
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
                case AdapterBtCmdMgr.READ_SUCCESS:
                    byte[] data = mRead.GetData();
                    // The first reply must carry 256 payload bytes and the second 310 - 256 = 54,
                    // so with the 11-byte header at least 267 or 65 bytes.
                    int needed = (count < 1) ? 256 : adaptRawData.length - 256;
                    if (data == null || data.length < 11 + needed) {
                        mRead.unRegisterIntentFilters();
                        _h.obtainMessage(AdapterBtCmdMgr.READ_VC_RAW_FAIL).sendToTarget();
                        break;
                    }
                    if (count < 1) {
                        // Moves the address past the block just copied, then sends the next
                        // request through the same ACL_READ.
                        mRead.readAddr += 256;
                        count++;
                        System.arraycopy(data, 11, adaptRawData, 0,
                                256);
                        mRead.SendCmd();
                    } else {
                        System.arraycopy(data, 11, adaptRawData,
                                256, adaptRawData.length - 256);
                        // Runs after both copies, so the bits written at 171 to 174 and 239 to 242
                        // replace the device values there and are not overwritten.
                        processTriggerEvtBits();
                        mRead.unRegisterIntentFilters();
                        _h.obtainMessage(AdapterBtCmdMgr.READ_VC_RAW_SUCCESS)
                                .sendToTarget();
                    }
                    break;
                case AdapterBtCmdMgr.READ_FAIL:
                    mRead.unRegisterIntentFilters();
                    _h.obtainMessage(AdapterBtCmdMgr.READ_VC_RAW_FAIL).sendToTarget();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * trigger event bits setting function
     */
    private void processTriggerEvtBits() {
        // Each counted entry takes the next free bit of one of two masks: 5 or 6 go to evtBits2,
        // anything else to evtBits1. For example {1, 5, 2, 6} with mCmdNum 4 gives evtBits1 = 3
        // and evtBits2 = 3, so each mask is 2^n - 1 for its n entries.
        int evtBits1 = 0;
        int nextBit1 = 0;
        int evtBits2 = 0;
        int nextBit2 = 0;
        if (mCmdNum > 0) {
            for (int index = 0; index < mCmdNum; index++) {
                if ((m_adp_num[index] == 5) || (m_adp_num[index] == 6)) {
                    evtBits2 += 1 << nextBit2;
                    nextBit2++;
                } else {
                    evtBits1 += 1 << nextBit1;
                    nextBit1++;
                }
            }
        }
        // The bytes are written in reverse order, evtArray[3] at 171 through evtArray[0] at 174,
        // and likewise at 239 to 242.
        byte[] evtArray = Converter.intToByteArray(evtBits1);
        adaptRawData[171] = evtArray[3];
        adaptRawData[172] = evtArray[2];
        adaptRawData[173] = evtArray[1];
        adaptRawData[174] = evtArray[0];
        byte[] evtArray2 = Converter.intToByteArray(evtBits2);
        adaptRawData[239] = evtArray2[3];
        adaptRawData[240] = evtArray2[2];
        adaptRawData[241] = evtArray2[1];
        adaptRawData[242] = evtArray2[0];
    }

    /**
     * read vc raw data command sending
     */
    public void SendCmd() {
        // Sets the shared ACL_READ flag true for this read; READ_EVT_MAP sets it false for its own
        // read.
        ACL_READ.isReadVcRawFlag = true;
        mRead.readAddr = AdapterBtCmdMgr.mVcAddr;
        mRead.SendCmd();
    }

    /** Stops listening when the chain ends before this step runs. */
    public void unRegisterIntentFilters() {
        mRead.unRegisterIntentFilters();
    }
}
