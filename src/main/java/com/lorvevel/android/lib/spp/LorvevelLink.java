/*
 * Keeps one RFCOMM link to a remote Bluetooth device. connect opens a socket on a fixed service
 * UUID and starts a reader thread, and disconnect stops that thread and closes the streams. The
 * reader reassembles framed packets in a QueuedRespIndCommander and routes each collected packet
 * to dispatchers, broadcasters and the registered listeners. Outgoing commands pass through
 * sendOrEnqueue, which sends only when the queue is empty and the last command was answered, and
 * queues them otherwise. When the reader sees an active MMI response, checkQueuedActions sends the
 * next queued command after a pause.
 */
package com.lorvevel.android.lib.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.lorvevel.android.lib.mmi.OnLorvevelCallerNameEventListener;
import com.lorvevel.android.lib.mmi.OnLorvevelMmiEventListener;
import com.lorvevel.android.lib.mmi.cmd.LorvevelMMICmd;
import com.lorvevel.android.lib.ota.OnLorvevelAclEventListener;
import com.lorvevel.android.lib.ota.OnLorvevelFwVerSyncListener;
import com.lorvevel.android.lib.spp.Broadcaster.AclPacketBroadcaster;
import com.lorvevel.android.lib.spp.Commander.QueuedCmdsCommander;
import com.lorvevel.android.lib.spp.Commander.QueuedRespIndCommander;
import com.lorvevel.android.lib.spp.PacketParser.AclPacketDispatcher;
import com.lorvevel.android.lib.spp.PacketParser.CallerNamePacketDispatcher;
import com.lorvevel.android.lib.spp.PacketParser.MmiPacketDispatcher;
import com.lorvevel.android.lib.spp.connection.OnLorvevelSppStateListener;
import com.lorvevel.android.lib.util.Common;
import com.lorvevel.android.lib.util.Converter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

public class LorvevelLink {
    private static final String TAG = "LorvevelLink";
    /**
     * Set only after the socket connects and both streams are obtained; sendCommand and disconnect
     * touch the link only while it is true.
     */
    private boolean mIsConnectOk = false;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothSocket mbsSocket = null;
    private InputStream mInStream = null;
    private OutputStream mOutStream = null;
    private String mMAC;
    private final Context mCtx;
    /**
     * Replaced by a new instance on each successful connect, so commands queued in an earlier
     * session are not sent on the new one.
     */
    private QueuedCmdsCommander mQueuedCmdsCommander = new QueuedCmdsCommander();
    /**
     * When true, the reader thread's next I/O failure skips OnDisconnected and clears this flag,
     * so it suppresses one drop only.
     */
    private boolean isRetry;

    private boolean mIsFilterMmiSendForOta = false;

    private static final int PREVENT_FW_EXHAUST_TIME = 500;

    /**
     * Read as two big-endian longs by getUuidFromByteArray to form the RFCOMM service UUID that
     * createRfcomm uses.
     */
    private static final byte[] UUID_LORVEVEL1520 = new byte[] {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, (byte)0x99, (byte)0xAA, (byte)0xBB, (byte)0xCC, (byte)0xDD, (byte)0xEE, (byte)0xFF
    };

    private OnLorvevelMmiEventListener mOnMmiEventListener;
    private OnLorvevelCallerNameEventListener mOnCallerNameEventListener;
    private OnLorvevelSppStateListener mSppStateListener;
    private OnLorvevelAclEventListener mAclEventListener;
    private OnLorvevelFwVerSyncListener mFwVerSyncListener;

    private ConnectedThread mConnectedThread;

    public LorvevelLink(Context ctx) {
        Log.d(TAG, "Ver:1.0.25.0");
        mCtx = ctx;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public String getAddress() {
        return mMAC;
    }

    /**
     * Blocks in BluetoothSocket.connect until the link is up or fails, returning true only once
     * the streams are open and the reader thread is started. The address is stored first, so
     * getAddress reports it even after a failed attempt. An address string the adapter rejects
     * throws IllegalArgumentException from getRemoteDevice, since only IOException is caught.
     */
    public final boolean connect(String address) {
        Log.d(TAG, "createConn");

        mMAC = address;

        if (mBluetoothAdapter.isEnabled() == false) {
            return false;
        }

        // An open link is torn down first, which also cancels its reader thread.
        if (mIsConnectOk)
            disconnect();

        BluetoothAdapter bl = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice btd = bl.getRemoteDevice(mMAC);

        try {
            mbsSocket = createRfcomm(btd);

            // mIsConnectOk is false here, so disconnect takes its else branch and reports
            // OnDisconnected; the IOException path below returns false without that callback.
            if (mbsSocket == null) {
                disconnect();
                return false;
            }

            mbsSocket.connect();
            mOutStream = mbsSocket.getOutputStream();
            mInStream = mbsSocket.getInputStream();

            mIsConnectOk = true;
            Log.d(TAG, "mIsConnectOK true");


            mQueuedCmdsCommander = new QueuedCmdsCommander();
            startConnectedThread();
        } catch (IOException e) {
            Log.d(TAG, "createConn, exception:" + e.getMessage());
            try {
                mbsSocket.close();
            } catch (IOException ce) {
                // closed already
            }
            return false;
        }
        return true;
    }

    /**
     * With a live link it only cancels the reader and closes the streams and socket; the reader's
     * blocked read then fails, and that thread sends OnDisconnected unless isRetry is set. Without
     * a live link it calls OnDisconnected directly on the caller's thread. If any close throws,
     * all three references are nulled and the link is still marked down.
     */
    public void disconnect() {
        if (mIsConnectOk) {
            try {
                stopConnectedThread();
                if (mInStream != null)
                    mInStream.close();

                if (mOutStream != null)
                    mOutStream.close();

                if (mbsSocket != null)
                    mbsSocket.close();

                mIsConnectOk = false;
                Log.d(TAG, "mIsConnectOK false, normal");
            } catch (IOException e) {
                mInStream = null;
                mOutStream = null;
                mbsSocket = null;
                mIsConnectOk = false;
                Log.d(TAG, "mIsConnectOK false, exception");
            }
        }
        else {
            notifySppDisconnected();
        }
    }

    /**
     * ByteBuffer reads big-endian by default, so bytes 0 to 7 become the most significant half and
     * 8 to 15 the least; fewer than 16 bytes throw BufferUnderflowException.
     */
    private static UUID getUuidFromByteArray(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        long high = bb.getLong();
        long low = bb.getLong();
        return new UUID(high, low);
    }

    /**
     * Returns a secure RFCOMM socket for the service UUID, or null if it cannot be created; the
     * service lookup and connection happen later in connect.
     */
    private BluetoothSocket createRfcomm(BluetoothDevice device) {
        BluetoothSocket socket = null;

        UUID uuid1520 = getUuidFromByteArray(UUID_LORVEVEL1520);

        try {
            socket = device.createRfcommSocketToServiceRecord(uuid1520);
        } catch (IOException e) {
            return null;
        }
        return socket;
    }

    public boolean isConnected() {
        return mIsConnectOk;
    }

    /**
     * Writes and flushes on the caller's thread. Returns the number of bytes written, -2 when no
     * link is open, or -3 after a write failure, which also tears the link down through
     * disconnect.
     */
    public int sendCommand(byte[] sData){
        int rval = 0;
        if (mIsConnectOk){
            try {
                mOutStream.write(sData);
                mOutStream.flush();
                rval = sData.length;
            } catch (IOException e) {
                disconnect();
                rval = -3;
            }
        }else
            rval = -2;

        return rval;
    }

    private synchronized void startConnectedThread() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        mConnectedThread = new ConnectedThread(mCtx);
        mConnectedThread.start();
    }

    private void stopConnectedThread() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Leading byte of frames with a five-byte header whose bytes 3 and 4 carry a 16-bit payload
     * length.
     */
    private static final byte ACL_VCMD_START =0x02;
    private static final byte SPP_EVENT_START = 0x04;
    private static final int HEADER_SIZE = 3;

    /**
     * Reads frames one at a time from mInStream and feeds them to its own QueuedRespIndCommander,
     * which accumulates bytes across frames until one of its collected checks reports a whole
     * packet.
     */
    private class ConnectedThread extends Thread {
        private final QueuedRespIndCommander mmRespIndCmr;
        private final Context mCtx;
        /**
         * The loop tests this before each read, and the I/O handler uses it to tell a user
         * disconnect from a dropped link.
         */
        private boolean mmIsRunning = false;

        public ConnectedThread(Context ctx) {
            mCtx = ctx;
            mmRespIndCmr = new QueuedRespIndCommander();
            mmIsRunning = true;
        }

        public void run() {
            int completePacketLength = 0;
            byte leading = 0;
            Log.d(TAG, "ConnectedThread running");
            // OnConnected is sent from this reader thread, not from the thread that called
            // connect.
            notifySppConnected();
            while(mmIsRunning) {
                try {
                    completePacketLength = 0;
                    byte[] completePacket = new byte[1024];
                    byte[] bAryTmp = new byte[1024];

                    int len = mInStream.available();
                    Log.d(TAG, "byte result: " + len);

                    // read blocks until one byte arrives; any byte other than the two start bytes
                    // is not stored, and a zero-length array is passed to the commander.
                    leading = (byte)mInStream.read();
                    if (leading == SPP_EVENT_START) {
                        completePacket[0] = leading;

                        leading = (byte) mInStream.read();
                        completePacket[1] = leading;

                        leading = (byte) mInStream.read();
                        completePacket[2] = leading;

                        // Masking makes the length 0 to 255. Example: header 04 xx 05 reads 5
                        // payload bytes to index 3 and gives a packet length of 8, well inside the
                        // 1024-byte buffer.
                        completePacketLength = leading & 0xff;
                        // readFully blocks until every payload byte arrives and throws
                        // EOFException, an IOException, if the stream ends first, which ends the
                        // thread through the handler below.
                        new DataInputStream(mInStream).readFully(bAryTmp, 0, completePacketLength);
                        System.arraycopy(bAryTmp, 0, completePacket, HEADER_SIZE, completePacketLength);
                        completePacketLength += HEADER_SIZE;
                    }

                    else if (leading == ACL_VCMD_START) {
                        completePacket[0] = leading;

                        leading = (byte) mInStream.read();
                        completePacket[1] = leading;

                        leading = (byte) mInStream.read();
                        completePacket[2] = leading;

                        leading = (byte) mInStream.read();
                        completePacket[3] = leading;

                        leading = (byte) mInStream.read();
                        completePacket[4] = leading;

                        int leng = Converter.BytesToU16(completePacket[4], completePacket[3]);
                        // The array is resized to header plus payload, so frames longer than 1024
                        // bytes fit; a length of 300 gives a 305-byte array and a packet length of
                        // 305.
                        completePacket = Arrays.copyOf(completePacket, leng + 5);
                        bAryTmp = new byte[leng];
                        completePacketLength = leng;
                        new DataInputStream(mInStream).readFully(bAryTmp, 0, completePacketLength);
                        System.arraycopy(bAryTmp, 0, completePacket, 5, completePacketLength);
                        completePacketLength += 5;
                    }

                    // The collected checks are tried in order and the first match wins, each
                    // handing the packet on and resetting the commander's buffer.
                    mmRespIndCmr.addArrayToPacket(completePacket, completePacketLength);

                    byte[] packet = mmRespIndCmr.getPacket();

                    if (mmRespIndCmr.isAirDumpCollected()) {
                        AclPacketBroadcaster.parseSend(mCtx, packet);
                        mmRespIndCmr.resetPacket();
                    } else if (mmRespIndCmr.isOtaFwCheckCollected()) {
                        AclPacketDispatcher.parseSend(packet, mAclEventListener);
                        mmRespIndCmr.resetPacket();
                    } else if (mmRespIndCmr.isSppPacketCollected()) {
                        MmiPacketDispatcher.parseSend(mCtx, packet,  mOnMmiEventListener);
                        CallerNamePacketDispatcher.parseSendCallerNameInExit(packet, mOnCallerNameEventListener);

                        // The buffer is reset before checkQueuedActions, which sleeps 500 ms on
                        // this thread while holding the link's lock, so no input is read during
                        // that pause.
                        mmRespIndCmr.resetPacket();

                        // Of incoming packets, only those isActiveResp accepts release the next
                        // queued command; other SPP packets leave the queue waiting.
                        if (MmiPacketDispatcher.isActiveResp(packet))
                            checkQueuedActions();
                    } else if (mmRespIndCmr.isCallerReportPacketCollected()) {
                        CallerNamePacketDispatcher.parseSendCallerNameProgress(packet, mOnCallerNameEventListener);
                        mmRespIndCmr.resetPacket();
                    } else if (mmRespIndCmr.isAclPacketCollectedG2()) {
                        // Here the buffer is reset before dispatch, and the same packet goes to
                        // both the broadcaster and the ACL dispatcher.
                        mmRespIndCmr.resetPacket();
                        AclPacketBroadcaster.parseSend(mCtx, packet);
                        AclPacketDispatcher.parseSend(packet, mAclEventListener);
                    } else if (!mmRespIndCmr.isCallerEventPacket() &&
                            !mmRespIndCmr.isSppEventPacket() &&
                            !mmRespIndCmr.isAclPacketCollectedG2() &&
                            !mmRespIndCmr.isAirDumpCollected())
                    {
                        // not a known packet type, drop what was collected
                        mmRespIndCmr.resetPacket();
                    }

                } catch (IOException e) {
                    // A failure while still running means the link dropped, so disconnect closes
                    // everything; after cancel, the failure comes from the user's own close.
                    if (mmIsRunning) {
                        Log.d(TAG, "ConnectedT io exec: " + e.getMessage());
                        disconnect(); // the link dropped: close it
                    } else
                        Log.d(TAG, "ConnectedT io exec: " + e.getMessage() + "--by user");

                    if (isRetry == false) {
                        notifySppDisconnected();
                    } else {
                        isRetry = false;
                    }
                    break;
                } catch (IndexOutOfBoundsException ioobe) {
                    Log.d(TAG, "Connected thread ioobe");
                    mmRespIndCmr.resetPacket();
                } catch (Exception e) {
                    Log.d(TAG, "Connected thread Except: " + e.getMessage());
                    mmRespIndCmr.resetPacket();
                }
            }
        }

        /**
         * Only clears the flag; a thread blocked in read stays blocked until data arrives or the
         * stream is closed, as disconnect does right after.
         */
        public void cancel() {
            mmIsRunning = false;
            Log.d(TAG, "ConnectedThread cancel");
        }

    }

    public void setRetry(boolean isRetry)
    {
        this.isRetry = isRetry;
    }

    private void notifySppDisconnected()
    {
    	if (mSppStateListener != null)
    		mSppStateListener.OnDisconnected();
    }

    private void notifySppConnected()
    {
    	if (mSppStateListener != null)
    		mSppStateListener.OnConnected();
    }

    /**
     * Synchronized with checkQueuedActions and clearMmiQueue so the reader thread and callers see
     * one queue state. Example: with an empty queue and isResponded true, the first command is
     * sent and isResponded set false; a second call then queues until an active response arrives.
     */
    public synchronized void sendOrEnqueue(byte[] cmd) {
        // OTA filter
        if (mIsFilterMmiSendForOta && isMmiCmd(cmd)) {
            Log.d(TAG, "someone trying to bothering OTA, protected!!!");
            return;
        }

        // send right away when nothing is on air, otherwise enqueue it
        if (mQueuedCmdsCommander.isQueueEmpty() == true && mQueuedCmdsCommander.isResponded == true) {
            Log.d(TAG, "soe: cmd send");
            sendCommand(cmd);
            mQueuedCmdsCommander.isResponded = false;
        }
        else {
            // enqueue
            Log.d(TAG, "soe: cmd enqueue");
            mQueuedCmdsCommander.enqueneCmd(cmd);
        }
    }

    /**
     * Runs on the reader thread holding this object's lock, so sendOrEnqueue callers wait out the
     * sleep. If the queue is empty, isResponded stays true and the next sendOrEnqueue sends at
     * once.
     */
    private synchronized void checkQueuedActions()
    {
        Log.d(TAG, "checkQueuedActions set responded");

        mQueuedCmdsCommander.isResponded = true;


        byte[] cmd = mQueuedCmdsCommander.getNextCmd();

        // workaround for preventing fw exhaust
        SystemClock.sleep(PREVENT_FW_EXHAUST_TIME);

        if (cmd != null) {
            sendCommand(cmd);
            mQueuedCmdsCommander.isResponded = false;
        }
    }

    public void getBattery() {
    	sendOrEnqueue(LorvevelMMICmd.GET_BATTERY);
    }

    public void getTwsSlaveBattery() {
    	sendOrEnqueue(LorvevelMMICmd.GET_RIGHT_BATTERY);
    }

    public void playFindTone() {
    	sendOrEnqueue(LorvevelMMICmd.FIND_MY_ACCESSORY);
    }

    public void getVolume() {
    	sendOrEnqueue(LorvevelMMICmd.GET_VOLUME);
    }

    public void enableVoicePrompt() {
    	sendOrEnqueue(LorvevelMMICmd.VOICE_PROMPT_ENABLE);
    }

    public void disableVoicePrompt() {
    	sendOrEnqueue(LorvevelMMICmd.VOICE_PROMPT_DISABLE);
    }

    public void enableVoiceCommand() {
        sendOrEnqueue(LorvevelMMICmd.VOICE_COMMAND_ENABLE);
    }

    public void disableVoiceCommand() {
        sendOrEnqueue(LorvevelMMICmd.VOICE_OMMAND_DISABLE);
    }

    /**
     * A negative byte, such as (byte) 200 which is -56, throws IOException before anything is
     * queued.
     */
    public void setVolume(byte vol) throws IOException {
        if(vol >127 || vol <0)
            throw new IOException("Incorrect param, should be 0~127");

        byte[] volb = new byte[] { vol };
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.SET_VOLUME, volb));
    }

    /**
     * Appends the one-byte index to the fixed command through Common.combineComplexCmd; the index
     * is not range-checked here.
     */
    public void setA2dpEq(byte idx) {
        byte[] idxb = new byte[] { idx };
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.SET_PEQ_A2DP, idxb));
    }

    public void setAuxEq(byte idx) {
        byte[] idxb = new byte[] { idx };
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.SET_PEQ_AUX, idxb));
    }

    public void checkEQ() {
    	sendOrEnqueue(LorvevelMMICmd.GET_PEQ);
    }

    public void changeEQMode() {
    	sendOrEnqueue(LorvevelMMICmd.KEY_PEQ_MODE_CHANGE);
    }

    public void checkVoicePrompt() {
    	sendOrEnqueue(LorvevelMMICmd.GET_VOICE_PROMPT);
    }

    public void nextVoicePromptLang() {
    	sendOrEnqueue(LorvevelMMICmd.VOICE_PROMPT_LANG_CHANGE_NEXT);
    }

    public void setVoicePromptLang(byte idx) {
        byte[] idxb = new byte[] { idx };
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.SET_VP_LANG, idxb));
    }

    public void setCallerNameOn() {
    	sendOrEnqueue(LorvevelMMICmd.CALLER_NAME_ON);
    }

    public void setCallerNameOff() {
    	sendOrEnqueue(LorvevelMMICmd.CALLER_NAME_OFF);
    }
    
    public void getFwVersion() {
    	sendOrEnqueue(LorvevelMMICmd.GET_FW_VERSION);
    }
    
    public void getTwsSlaveFwVersion() {
    	sendOrEnqueue(LorvevelMMICmd.GET_TWS_SLAVE_VERSION);
    	
    }

    public void getChargeBatteryStatus()
    {
        sendOrEnqueue(LorvevelMMICmd.GET_CHG_BAT_STATUS);
    }

    public void getChageBatteryStatusFollower()
    {
        sendOrEnqueue(LorvevelMMICmd.GET_CHG_BAT_STATUS_FOLLOWER);
    }

    public void setOnMmiEventListener(OnLorvevelMmiEventListener listener) {
        mOnMmiEventListener = listener;
    }

    public void setOnSppStateListener(OnLorvevelSppStateListener listener) {
    	mSppStateListener = listener;
    }

    public void setOnCallerNameEventListener(OnLorvevelCallerNameEventListener listener) {
        mOnCallerNameEventListener = listener;
    }

    public void getVoiceCommandStatus() {
        sendOrEnqueue(LorvevelMMICmd.GET_VOICE_COMMAND_STATUS);
    }

    public void getCallerNameStatus() {
        sendOrEnqueue(LorvevelMMICmd.GET_CALLER_NAME_STATUS);
    }
    
    public String getSdkVer() {
    	return "1.0.25.0";
    }

    /**
     * While enabled, sendOrEnqueue drops every command isMmiCmd matches, including those built by
     * sendPassThroughData; sendCommand itself is not filtered.
     */
    public void filterMmiSendForOta(boolean isFilterMmiSendForOta) {
        this.mIsFilterMmiSendForOta = isFilterMmiSendForOta;
        Log.d(TAG, "MMI filter:" + this.mIsFilterMmiSendForOta);
    }

    /**
     * Matches on the first three bytes only: 0x01, 0x00 (RESPID_MMI_EVENT shifted right by 8) and
     * 0xFC; arrays shorter than three bytes never match.
     */
    private static boolean isMmiCmd(byte[] packet) {
        final short RESPID_MMI_EVENT = 0x01;
        final short CMDID_PASS_THROUGH = 0x00fc;

        if (packet.length >= 3
                && packet[0] == (RESPID_MMI_EVENT & 0xff)
                && packet[1] == (RESPID_MMI_EVENT >> 8)
                && packet[2] == (byte) (CMDID_PASS_THROUGH & 0xff)
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the slot free and empties the queue, so the next sendOrEnqueue sends immediately.
     */
    public synchronized void clearMmiQueue() {
        mQueuedCmdsCommander.isResponded = true;
        mQueuedCmdsCommander.clearQueue();
    }

    public void setAclEventListener(OnLorvevelAclEventListener listener) {
        this.mAclEventListener = listener;
    }

    /**
     * The listener goes to a static method of MmiPacketDispatcher rather than into a field of this
     * object.
     */
    public void setFwVerSyncListener (OnLorvevelFwVerSyncListener listener) {
        MmiPacketDispatcher.setFwVerSyncListener(listener);
    }

    public Context getContext() {
        return mCtx;
    }

    /**
     * Builds 01 00 FC, a length byte, the command id 01 52, then the data; the length counts the
     * id plus data. Example: 3 data bytes give length 5 and a 9-byte command. The length is cast
     * to a byte, so 254 data bytes wrap it to 0.
     */
    public void sendPassThroughData(byte[] data) {
        byte[] cmdid = new byte[]{0x01, 0x52};
        byte[] header = new byte[4];
        header[0] = 0x01;
        header[1] = 0x00;
        header[2] = (byte) 0xfc;
        header[3] = (byte) (data.length + 2);

        byte[] cmd = new byte[header.length + cmdid.length + data.length];
        System.arraycopy(header, 0, cmd, 0, header.length);
        System.arraycopy(cmdid, 0, cmd, header.length, cmdid.length);
        System.arraycopy(data, 0, cmd, header.length + cmdid.length, data.length);

        sendOrEnqueue(cmd);
    }

    /**
     * Appends the two bytes Converter.ShortToBytes yields for 0x0E01 to the toggle command.
     */
    public void audioTransparencyToggle() {
        final int cmd = 0x0E01;
        byte[] data = Converter.ShortToBytes((short)cmd);
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.TOGGLE_AUDIO_TRANSPARENCY, data));
    }

    public void setMasterATGain(byte gain) {
        byte[] data = new byte[]{gain};
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.SET_MASTER_AT_GAIN, data));
    }

    public void setSlaveATGain(byte gain) {
        byte[] data = new byte[]{gain};
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.SET_SLAVE_AT_GAIN, data));
    }

    public void getMasterATGain() {
        sendOrEnqueue(LorvevelMMICmd.GET_MASTER_AT_GAIN);
    }

    public void getSlaveATGain() {
        sendOrEnqueue(LorvevelMMICmd.GET_SLAVE_AT_GAIN);
    }

    public void getMasterATStatus() {
        sendOrEnqueue(LorvevelMMICmd.GET_MASTER_AT_STATUS);
    }

    public void getSlaveATStatus() {
        sendOrEnqueue(LorvevelMMICmd.GET_SLAVE_AT_STATUS);
    }

    public void getHwVersion() {
        sendOrEnqueue(LorvevelMMICmd.GET_HW_VERSION);
    }

    public void setVoiceAssistant(byte index){
        byte[] data = new byte[]{index};
        sendOrEnqueue(Common.combineComplexCmd(LorvevelMMICmd.SET_VOICE_ASSISTANT_INDEX, data));
    }

    public void getVoiceAssistant(){
        sendOrEnqueue(LorvevelMMICmd.GET_VOICE_ASSISTANT_INDEX);
    }

    public void getRssi(){
        sendOrEnqueue(LorvevelMMICmd.GET_RSSI);
    }
}
