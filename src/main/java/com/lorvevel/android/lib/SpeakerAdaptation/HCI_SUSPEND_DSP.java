/*
 * Sends a fixed six-byte Dsp suspend command over the LorvevelLink, waits for the reply broadcast
 * and reports success or failure to the caller's Handler. The constructor registers the receiver,
 * and SendCmd sends the first command. Each DSP_SUSPEND_PACKET broadcast goes through ParsePacket,
 * which sets the shared isCmdPass flag that onReceive reads straight after. The receiver removes
 * itself once it reports a result; unRegisterIntentFilters is the way out before that.
 */
package com.lorvevel.android.lib.SpeakerAdaptation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lorvevel.android.lib.ota.IACL_CMD;
import com.lorvevel.android.lib.spp.LorvevelLink;
import com.lorvevel.android.lib.util.Converter;

public class HCI_SUSPEND_DSP implements IACL_CMD {
    private final String tag = "Dsp suspend";
    /**
     * Counts failed replies across broadcasts and is never reset, so one instance covers a single
     * run of attempts.
     */
    private int retryCnt = 0;
    private final int stop = 5;
    /**
     * Written by ParsePacket and read by onReceive right after, so it only reflects the latest
     * reply.
     */
    private boolean isCmdPass = false;

    private Context mCtx;
    private Handler _handler;
    private LorvevelLink mLorvevelLink;

    /**
     * Constructor
     * @param ctx Context
     * @param h Handler
     * @param airoLink LorvevelLink
     */
    public HCI_SUSPEND_DSP(Context ctx, Handler h, LorvevelLink airoLink) {
        mCtx = ctx;
        _handler = h;
        mLorvevelLink = airoLink;
        // The receiver is registered here rather than in SendCmd, so it is already listening when
        // the first command goes out.
        registerIntentFilters();
    }

    /**
     * this is the message handling for the BroadcastReceiver
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(tag, action);
            if (action.equals("DSP_SUSPEND_PACKET")) {
                // The reply bytes come from the "DSP_SUSPEND_RESP" extra; if it is missing,
                // ParsePacket gets null and the reply counts as a failure.
                byte data[] = intent
                        .getByteArrayExtra("DSP_SUSPEND_RESP");
                // ParsePacket must run first, because the branch below reads the isCmdPass value
                // it sets.
                ParsePacket(data);
                if (isCmdPass) {
                    _handler.obtainMessage(AdapterBtCmdMgr.DSP_SUSPEND_SUCCESS)
                            .sendToTarget();
                    // Once unregistered, later broadcasts with this action no longer reach this
                    // instance.
                    mCtx.unregisterReceiver(mReceiver);
                } else {
                    // Failed replies are counted and resent; the fifth failure posts message 3
                    // instead and listening stops.
                    retryCnt++;
                    byte[] cmd = getCommand();
                    // With stop at 5, resends go out after failures 1 to 4, so with SendCmd's
                    // first send the device gets at most five commands.
                    if (retryCnt < stop)
                        mLorvevelLink.sendCommand(cmd);
                    if (retryCnt >= stop) {
                        _handler.obtainMessage(AdapterBtCmdMgr.DSP_SUSPEND_FAIL)
                                .sendToTarget();
                        mCtx.unregisterReceiver(mReceiver);
                    }
                }
            }
        }
    };

    /**
     * generate Dsp suspend command
     */
    public byte[] getCommand() {
        // A new array is built on each call, so a caller that changes the returned bytes does not
        // affect later sends.
        byte cmd[] = {1, 0, 15, 2, 16, 72};
        return cmd;
    }

    /**
     * Dsp suspend Command sending
     */
    public void SendCmd() {
        byte[] cmd = getCommand();
        mLorvevelLink.sendCommand(cmd);
        // Only this first send is logged; resends from onReceive call sendCommand without logging.
        String log = Converter.byte2HexStr(cmd, cmd.length).concat(" ");
        Log.d("Dsp suspend cmd:", "" + log);
        LorvevelLog.LogToFile("Dsp suspend send: " + log + "\n");
    }

    /**
     * Dsp suspend command packet parsing function
     * @param packet byte[]
     */
    public void ParsePacket(byte[] packet) {
        // Byte 5 holds the status, so null or fewer than six bytes is a failure and takes the
        // retry path in onReceive.
        if (packet == null || packet.length < 6) {
            isCmdPass = false;
            Log.d("Dsp suspendcmd pass: ", "" + isCmdPass);
            LorvevelLog.LogToFile("Dsp suspend result: " + isCmdPass + "\n");
            return;
        }
        String log = Converter.byte2HexStr(packet, packet.length).concat(" ");
        LorvevelLog.LogToFile("Dsp suspend value: " + log + "\n");
        byte status = packet[5];
        Log.d("Dsp suspend status:", "" + status);
        // Zero is the only passing status; for example 0 at index 5 passes and 1 fails.
        if (status == 0) {
            isCmdPass = true;
        } else {
            isCmdPass = false;
        }
        Log.d("Dsp suspendcmd pass: ", "" + isCmdPass);
        LorvevelLog.LogToFile("Dsp suspend result: " + isCmdPass + "\n");
    }

    /**
     * BroadcastReceiver intent filter registration function
     */
    private void registerIntentFilters() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DSP_SUSPEND_PACKET");
        // From API 33 the receiver is not exported, so only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mCtx.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mCtx.registerReceiver(mReceiver, intentFilter);
        }
    }

    /** Stops listening when the chain ends before this step runs. */
    public void unRegisterIntentFilters() {
        mCtx.unregisterReceiver(mReceiver);
    }

}
