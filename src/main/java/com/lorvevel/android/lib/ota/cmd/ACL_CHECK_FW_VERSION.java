/*
 * Builds a 12-byte command that carries a 6-byte version, sends it over the link taken from the
 * flow manager, and reads the matching reply. setVersion must run before getCommand or SendCmd,
 * because the command copies bytes from the stored array. handleResp ignores packets whose header
 * doesn't match. For a matching reply it sets the pass flag, completion flag and status text that
 * isCompleted and getStatus report.
 */
package com.lorvevel.android.lib.ota.cmd;

import android.os.Handler;
import android.util.Log;

import com.lorvevel.android.lib.ota.LorvevelOtaFlowMgr;
import com.lorvevel.android.lib.ota.flash.FLASH_STRU;
import com.lorvevel.android.lib.ota.logger.LorvevelOtaLog;
import com.lorvevel.android.lib.spp.LorvevelLink;
import com.lorvevel.android.lib.util.Converter;

public class ACL_CHECK_FW_VERSION implements IAclHandleResp{

    private final String tag = "Check Fw Recv";
    private boolean isCmdPass;
    private IAclHandleResp mNextCmd;
    private String mStatus;
    private Handler _handler;
    private LorvevelLink mLorvevelLink;
    private boolean mIsCompleted;
    private byte[] mVer;

    private int retryCnt = 0;

    /**
     * Takes the handler and link from the flow manager once, so SendCmd writes through the link
     * the manager held at construction time.
     */
    public ACL_CHECK_FW_VERSION(LorvevelOtaFlowMgr mgr)
    {
        isCmdPass = false;
        _handler = mgr.getHandler();
        mLorvevelLink = mgr.getLorvevelLink();
    }


    /**
     * Keeps the caller's array itself, not a copy, so later changes to it reach the next command;
     * it needs at least six bytes or the reads below throw.
     */
    public void setVersion(byte[] ver){
        this.mVer = ver;
        int major = ver[0];
        int minor = ver[1];
        int res_major = Converter.BytesToU16(ver[3], ver[2]);
        int res_minor = Converter.BytesToU16(ver[5], ver[4]);
    }

    @Override
    public byte[] getCommand() {
        // Bytes 0 to 5 are a fixed header and bytes 6 to 11 are mVer[0] to mVer[5] unchanged; if
        // setVersion was never called, mVer is null and this throws.
        byte[] send = new byte[12];
        send[0] = 0x01;
        send[1] = 0x00;
        send[2] = (byte) 0xFC;
        send[3] = 0x08;
        send[4] = (byte) 0xBC;
        send[5] = 0x48;
        send[6] = this.mVer[0];
        send[7] = this.mVer[1];
        send[8] = this.mVer[2];
        send[9] = this.mVer[3];
        send[10] = this.mVer[4];
        send[11] = this.mVer[5];
        String strSend = Converter.byte2HexStr(send, send.length);
        strSend += " ";
        LorvevelOtaLog.LogToFile("CHECK FW SEND: " + strSend + "\n");
        return send;
    }

    @Override
    public void SendCmd() {
        byte[] cmd = getCommand();
        mLorvevelLink.sendCommand(cmd);
    }

    /// <summary>
    /// Parse check FW version response message
    /// </summary>
    /// <param name="evt">Packet of check FW version event </param>
    private void ParsePacket(byte[] evt){

        // Byte 5 is the status. The value 0x00 sets pass and completion. Any other value sets fail
        // and leaves mIsCompleted false, so a caller must read getStatus to tell a failure from a
        // reply that hasn't come yet (status still null).
        byte data = evt[5];
        Log.d("Check Fw Recv status:", data + "");
        if(data == 0x00)
        {
            this.isCmdPass = true;
            this.mIsCompleted = true;
            mStatus = "CHECK FW VERSION PASS";
        }
        else
        {
            this.isCmdPass = false;
            this.mIsCompleted = false;
            mStatus = "CHECK FW VERSION FAIL";
        }
        Log.d("cmd pass: ", isCmdPass+"");
        LorvevelOtaLog.LogToFile("CHECK FW RESULT: " + this.isCmdPass + "\n");
    }

    @Override
    public void handleResp(byte[] packet) {

        // Other commands' packets return without touching any state; a packet must hold at least
        // six bytes, since bytes 0, 3, 4 and 5 are read.
        if(!ACL_CHECK_FW_VERSION.isFwCheckCmd(packet))
        {
            return;
        }

        ParsePacket(packet);
        String strRecv = Converter.byte2HexStr(packet, packet.length);
        strRecv += " ";
        LorvevelOtaLog.LogToFile("CHECK FW RECEIVE: " + strRecv + "\n");
    }

    @Override

    public IAclHandleResp getNextCmd() {
        return mNextCmd;
    }

    @Override
    public void setNextCmd2(IAclHandleResp nextCmd) {

    }

    /**
     * Only this slot is kept, because setNextCmd2 discards its argument, so getNextCmd returns
     * what was set here or null.
     */
    @Override
    public void setNextCmd1(IAclHandleResp nextCmd) {
        this.mNextCmd = nextCmd;
    }

    @Override
    public void setFlashInfo(FLASH_STRU flash_stru) {

    }

    @Override
    public FLASH_STRU getFlashInfo() {
        return null;
    }

    @Override
    public String getStatus()
    {
        return mStatus;
    }

    @Override
    public boolean isCompleted() {
        return mIsCompleted;
    }

    @Override
    public boolean isRetryFailed() { return false; }

    private static boolean isFwCheckCmd(byte[] packet) {
        // Byte 3 equals byte 4 of the sent command (0xBC), and byte 4 is one above sent byte 5
        // (0x48 to 0x49).
        if(packet[0] == 0x04 && packet[3] == (byte)0xBC && packet[4] == 0x49){//Event answering the check FW version command
            return true;
        }
        return false;
    }


}
