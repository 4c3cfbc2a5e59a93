/*
 * Asks the device for the VC address with one fixed command and turns the reply into the shared
 * AdapterBtCmdMgr.mVcAddr. The constructor registers a receiver at once, so the object listens
 * before SendCmd is ever called. Each "Acl_Flash_Read_VC_Addr" broadcast goes through ParsePacket,
 * which sets isCmdPass and vcAddr for the receiver to act on. A pass posts QUERY_ADDR_SUCCESS to
 * the manager's handler and stops listening. A failure resends the command until the fifth
 * failure, which posts QUERY_ADDR_FAIL and also stops listening.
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

import java.nio.ByteBuffer;

public class ACL_QUERY_VC_ADDRESS implements IACL_CMD {

	private Context mCtx;
	private Handler _handler;
	private LorvevelLink mLorvevelLink;
	private final String tag="QueryAddr";
	/**
	 * Counts failed replies over the object's life; it is never reset, since the receiver is
	 * dropped once the step ends either way.
	 */
	private int retryCnt = 0;
	private final int stop = 5;
	private boolean isCmdPass = false;
	/**
	 * Raw address from the last passing reply; the 0x800000 offset is taken off only when it is
	 * copied to the manager.
	 */
	private int vcAddr = 0;

	public ACL_QUERY_VC_ADDRESS(Context ctx, Handler h, LorvevelLink airoLink) {
		mCtx = ctx;
		_handler = h;
		mLorvevelLink = airoLink;
		
		registerIntentFilters();
	}

	/**
	 * Builds a new array of seven fixed bytes on each call, so a caller that changes the result
	 * does not affect later sends or resends.
	 */
	@Override
	public byte[] getCommand() {
		byte[] cmd = { 0x02, (byte) 0x00, (byte) 0x0f, (byte) 0x02, (byte) 0x00,
			(byte) 0x22, (byte) 0x04};
		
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
		// A missing reply, or one too short for the status and the address, counts as a failed try.
		if (pkt == null || pkt.length < 13) {
			isCmdPass = false;
			return;
		}
		String hexText = Converter.byte2HexStr(pkt, pkt.length) + " ";
		
		LorvevelLog.LogToFile(tag+" receive: "+hexText+"\n");
		
		// Status is at index 9, and the address bytes follow it.
		byte status = pkt[9];
		Log.d(tag+" status:", ""+status);
		
		if(status==0x00)
		{
			isCmdPass = true;
			
			// The three reply bytes go under a zero top byte so ByteBuffer's big-endian getInt
			// reads them as an unsigned 24-bit value; for example 0x80 0x12 0x34 gives 0x00801234,
			// which is 8393268.
			byte addrBytes[] = new byte[4];
			addrBytes[0] = 0x00;
			
			addrBytes[1] = pkt[10];
			addrBytes[2] = pkt[11];
			addrBytes[3] = pkt[12];
			
			vcAddr = (ByteBuffer.wrap(addrBytes)).getInt();
			Log.d(tag+" addr:", ""+vcAddr);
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

			if (action.equals("Acl_Flash_Read_VC_Addr")) {
				byte[] pkt = intent.getByteArrayExtra("Acl_Flash_Read_VC_Addr_Response");
				ParsePacket(pkt);

				if (isCmdPass) {
					Message msg = _handler.obtainMessage(AdapterBtCmdMgr.QUERY_ADDR_SUCCESS);
					msg.sendToTarget();
					
					mCtx.unregisterReceiver(ACL_QUERY_VC_ADDRESS.this.mReceiver);
					
					// Takes 0x800000 off before other steps use the address, so 0x00801234 is
					// stored as 0x1234; the handler reads this field when UNLOCK_SUCCESS sets the
					// erase range, and the enable-byte command reads it too.
					AdapterBtCmdMgr.mVcAddr = vcAddr - 0x800000;	
					
					LorvevelLog.LogToFile(tag+" value: "+AdapterBtCmdMgr.mVcAddr+"\n");
				} else {

					// retry
					retryCnt = retryCnt + 1;
					// The resend goes straight to the link, so unlike SendCmd it is not written to
					// Logcat or the log file.
					byte[] cmd = getCommand();
					if (retryCnt < stop)
						mLorvevelLink.sendCommand(cmd);

					// Failures before the fifth only resend. The fifth posts QUERY_ADDR_FAIL
					// instead and stops listening.
					if (retryCnt >= stop) {

						Message msg = _handler.obtainMessage(AdapterBtCmdMgr.QUERY_ADDR_FAIL);
						msg.sendToTarget();

						mCtx.unregisterReceiver(ACL_QUERY_VC_ADDRESS.this.mReceiver);
					}
				}
			}
		}
	};
	
	private void registerIntentFilters() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Acl_Flash_Read_VC_Addr");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mCtx.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCtx.registerReceiver(mReceiver, intentFilter);
		}
	}

}
