/*
 * Sends one fixed unlock command and reports its outcome to the manager's handler. The receiver
 * registered in the constructor takes each "Ota_Flash_Unlock" broadcast and runs ParsePacket to
 * set isCmdPass from the status byte at index 9. It then posts UNLOCK_SUCCESS, on which the
 * manager starts the erase, or resends until the fifth failure. Both ends unregister the receiver.
 * So unRegisterIntentFilters may be called only while the receiver is still registered, since
 * Android throws IllegalArgumentException for a receiver that is not.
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

public class ACL_UNLOCK implements IACL_CMD {

	private Context mCtx;
	private Handler _handler;
	private LorvevelLink mLorvevelLink;
	private final String tag="Unlock";
	private int retryCnt = 0;
	private final int stop = 5;
	private boolean isCmdPass = false;

	public ACL_UNLOCK(Context ctx, Handler h, LorvevelLink airoLink) {
		mCtx = ctx;
		_handler = h;
		mLorvevelLink = airoLink;
		
		registerIntentFilters();
	}

	/**
	 * Returns a new seven-byte array of fixed values on each call; the retry path builds a fresh
	 * one the same way.
	 */
	@Override
	public byte[] getCommand() {
		byte[] cmd = { 0x02, (byte) 0x00, (byte) 0x0f, (byte) 0x02, (byte) 0x00,
			(byte) 0x12, (byte) 0x04,};
		
		return cmd;
	}

	@Override
	public void SendCmd() {
		
		byte[] cmd = this.getCommand();
		mLorvevelLink.sendCommand(cmd);
		
		String hexText = Converter.byte2HexStr(cmd, cmd.length) + " ";
		
		Log.d(tag +" cmd:", ""+hexText);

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
		
		// The length check above guarantees index 9 exists.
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

			if (action.equals("Ota_Flash_Unlock")) {
				byte[] pkt = intent.getByteArrayExtra("Ota_Flash_Unlock_Response");
				ParsePacket(pkt);

				// Unregistering inside onReceive means no later unlock reply reaches this object
				// after the pass.
				if (isCmdPass) {
					Message msg = _handler.obtainMessage(AdapterBtCmdMgr.UNLOCK_SUCCESS);
					msg.sendToTarget();
					
					mCtx.unregisterReceiver(ACL_UNLOCK.this.mReceiver);
				} else {

					// retry
					retryCnt = retryCnt + 1;
					byte[] cmd = getCommand();
					if (retryCnt < stop)
						mLorvevelLink.sendCommand(cmd);

					// Failures before the fifth only resend. The fifth posts UNLOCK_FAIL instead,
					// which ends the chain in the manager.
					if (retryCnt >= stop) {

						Message msg = _handler.obtainMessage(AdapterBtCmdMgr.UNLOCK_FAIL);
						msg.sendToTarget();

						mCtx.unregisterReceiver(ACL_UNLOCK.this.mReceiver);
					}
				}
			}
		}
	};
	
	private void registerIntentFilters() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Ota_Flash_Unlock");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mCtx.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCtx.registerReceiver(mReceiver, intentFilter);
		}
	}
	
	/** Stops listening when the chain ends before this step runs. */
	public void unRegisterIntentFilters() {
		// The manager calls this from endChain only for steps before unlock, while the receiver is
		// still registered.
		mCtx.unregisterReceiver(mReceiver);
	}

}
