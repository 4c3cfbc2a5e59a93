/*
 * Writes to the device at four past the shared AdapterBtCmdMgr.mVcAddr, so it relies on the
 * address query having set that field first. The constructor registers a receiver for
 * "Byte_Program", and ParsePacket reads the status byte of each reply. The receiver then posts
 * SET_ENABLE_SUCCESS, or resends until the fifth failure and posts SET_ENABLE_FAIL. Both ends
 * unregister the receiver, so one object serves one write.
 */
package com.lorvevel.android.lib.SpeakerAdaptation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvevel.android.lib.ota.IACL_CMD;
import com.lorvevel.android.lib.spp.LorvevelLink;
import com.lorvevel.android.lib.util.Converter;

public class ACL_SET_ENABLE_BYTE implements IACL_CMD {

	private Context mCtx;
	private Handler _handler;
	private LorvevelLink mLorvevelLink;
	private final String tag="Set enable";
	private int retryCnt = 0;
	private final int stop = 5;
	private boolean isCmdPass = false;

	public ACL_SET_ENABLE_BYTE(Context ctx, Handler h, LorvevelLink airoLink) {
		mCtx = ctx;
		_handler = h;
		mLorvevelLink = airoLink;
		
		registerIntentFilters();
	}

	/**
	 * Reads mVcAddr on each call, so every resend uses the address as it is then. For mVcAddr
	 * 0x1234 the target is 0x1238; three bytes of Converter's array go in at indexes 2, 1, 0,
	 * followed by three fixed bytes.
	 */
	@Override
	public byte[] getCommand() {
		byte[] addr = Converter.intToByteArray(AdapterBtCmdMgr.mVcAddr + 0x04);
		
		byte[] cmd = { 0x02, (byte) 0x00, (byte) 0x0f, (byte) 0x08, (byte) 0x00,
			(byte) 0x0a, (byte) 0x04,
			addr[2], addr[1], addr[0],
			(byte) 0x00,
			(byte) 0x01,
			(byte) 0x01 };
		
		return cmd;
	}

	@Override
	public void SendCmd() {
		
		byte[] cmd = this.getCommand();
		mLorvevelLink.sendCommand(cmd);
		
		String hexText = Converter.byte2HexStr(cmd, cmd.length) + " ";
		
		Log.d(tag+" cmd:", ""+hexText);

		LorvevelLog.LogToFile(tag+" send: "+hexText+"\n");	
	}

	@Override
	public void ParsePacket(final byte[] pkt) {
		// A missing reply, or one shorter than 10 bytes, counts as a failed try.
		if (pkt == null || pkt.length < 10) {
			isCmdPass = false;
			return;
		}
		String hexText = Converter.byte2HexStr(pkt, pkt.length) + " ";
		
		LorvevelLog.LogToFile(tag+" receive: "+hexText+"\n");
		
		// Index 9 is safe to read because the length check above rejects anything shorter than 10
		// bytes.
		byte status = pkt[9];
		Log.d(tag+" status:", ""+status);
		
		if(status==0x00)
		{
			isCmdPass = true;
		}
		else
			isCmdPass = false;
		
		Log.d(tag +"cmd pass: " ,""+isCmdPass); 
		LorvevelLog.LogToFile(tag+" result: "+isCmdPass+"\n");
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(tag,action);

			// There is no in-flight flag here, so any "Byte_Program" reply counts while the
			// receiver is registered, even one that arrives before SendCmd.
			if (action.equals("Byte_Program")) {
				byte[] pkt = intent.getByteArrayExtra("Byte_Program_Response");
				ParsePacket(pkt);

				if (isCmdPass) {
					Message msg = _handler.obtainMessage(AdapterBtCmdMgr.SET_ENABLE_SUCCESS);
					msg.sendToTarget();
					
					mCtx.unregisterReceiver(ACL_SET_ENABLE_BYTE.this.mReceiver);
				} else {

					// retry
					retryCnt = retryCnt + 1;
					// retryCnt is never reset, so five failed replies in all end the step.
					byte[] cmd = getCommand();
					if (retryCnt < stop)
						mLorvevelLink.sendCommand(cmd);

					if (retryCnt >= stop) {

						Message msg = _handler.obtainMessage(AdapterBtCmdMgr.SET_ENABLE_FAIL);
						msg.sendToTarget();

						mCtx.unregisterReceiver(ACL_SET_ENABLE_BYTE.this.mReceiver);
					}
				}
			}
		}
	};
	
	private void registerIntentFilters() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Byte_Program");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mCtx.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCtx.registerReceiver(mReceiver, intentFilter);
		}
	}

}
