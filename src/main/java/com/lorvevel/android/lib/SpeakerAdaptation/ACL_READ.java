/*
 * Reads a block at readAddr from device flash and keeps the 267-byte reply in _data. SendCmd marks
 * the read as out and sends it. The receiver registered in the constructor takes "Ota_Flash_Read"
 * broadcasts only while that mark is set, runs ParsePacket to judge the status byte, and then
 * either copies the reply and posts a success code, or resends until five failures and posts a
 * failure code. The static isReadVcRawFlag picks which pair goes to the handler, READ_SUCCESS and
 * READ_FAIL or READ_EVTMAP_SUCCESS and READ_EVTMAP_FAIL. The receiver stays registered after a
 * pass, so one object can send further reads until unRegisterIntentFilters is called.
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

public class ACL_READ implements IACL_CMD {

	/**
	 * Static, so one setting covers every ACL_READ at once; it is read only when a result is
	 * posted, so it must be set before the reply arrives.
	 */
	public static boolean isReadVcRawFlag = false;
	private Context mCtx;
	private Handler _handler;
	private LorvevelLink mLorvevelLink;
	private final String tag="Read header";
	private int retryCnt = 0;
	private final int stop = 5;
	/**
	 * Set before SendCmd; getCommand reads it on the first send and again on each resend.
	 */
	public int readAddr = 0;
	public boolean isCmdPass = false;
	/**
	 * Set while this instance's read is out. Every ACL_READ hears every read reply, so the others
	 * ignore it rather than take its data or resend their own reads.
	 */
	private boolean isReading = false;
	/**
	 * Holds the last passing reply whole; GetData hands out this same array.
	 */
	private byte[] _data = new byte[267];

	public ACL_READ(Context ctx, Handler h, LorvevelLink airoLink) {
		mCtx = ctx;
		_handler = h;
		mLorvevelLink = airoLink;
		
		registerIntentFilters();
	}

	/**
	 * Builds a twelve-byte command from seven fixed bytes, three bytes of readAddr and two bytes
	 * of the 256 length. The address and length bytes are taken from Converter's arrays in reverse
	 * index order, 2, 1, 0 and then 1, 0.
	 */
	@Override
	public byte[] getCommand() {
		
		byte[] addrByte = Converter.intToByteArray(readAddr);
		byte[] lenByte = Converter.ShortToBytes((short)256);
		
		byte[] cmd = { 0x02, (byte) 0x00, (byte) 0x0f, (byte) 0x07, (byte) 0x00,
			(byte) 0x09, (byte) 0x04,
			addrByte[2],addrByte[1],addrByte[0],
			lenByte[1],lenByte[0]};
		
		return cmd;
	}

	@Override
	public void SendCmd() {
		
		isReading = true;
		byte[] cmd = this.getCommand();
		mLorvevelLink.sendCommand(cmd);
		
		String hexText = Converter.byte2HexStr(cmd, cmd.length) + " ";
		
		Log.d(tag +" cmd:", ""+hexText);

		LorvevelLog.LogToFile(tag+" send: "+hexText+"\n");	
	}

	@Override
	public void ParsePacket(final byte[] pkt) {
		// A missing reply, or one shorter than the 267 bytes of a whole read, counts as a failed try.
		if (pkt == null || pkt.length < 267) {
			isCmdPass = false;
			return;
		}
		String hexText = Converter.byte2HexStr(pkt, pkt.length) + " ";
		
		LorvevelLog.LogToFile(tag+" receive: "+hexText+"\n");
		
		// Unlike the other commands here, the status of a read reply sits at index 7.
		byte status = pkt[7];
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

			if (action.equals("Ota_Flash_Read") && isReading) {
				byte[] pkt = intent.getByteArrayExtra("Ota_Flash_Read_Response");
				ParsePacket(pkt);

				if (isCmdPass) 
				{
					retryCnt = 0;
					isReading = false;
					// The copy is made before any message is posted, so a handler that then calls
					// GetData sees this reply.
					System.arraycopy(pkt, 0, _data, 0, 267);
					String hexText = Converter.byte2HexStr(AdapterBtCmdMgr.VcHeader, AdapterBtCmdMgr.VcHeader.length) + " ";
					
					LorvevelLog.LogToFile(tag+" value: "+hexText+"\n");
					
					if ( isReadVcRawFlag){
						Message msg = _handler.obtainMessage(AdapterBtCmdMgr.READ_SUCCESS);
						msg.sendToTarget();
					}
					else{
						Message msg = _handler.obtainMessage(AdapterBtCmdMgr.READ_EVTMAP_SUCCESS);
						msg.sendToTarget();
					}
				} 
				else 
				{

					// retry
					retryCnt = retryCnt + 1;
					// A pass resets retryCnt, so each read gets five tries; the fifth failure posts
					// a failure code without a resend.
					byte[] cmd = getCommand();
					if (retryCnt < stop)
						mLorvevelLink.sendCommand(cmd);

					if (retryCnt >= stop) {
						// Clearing the mark makes the receiver ignore later read replies until the
						// next SendCmd.
						isReading = false;
						if ( isReadVcRawFlag){
							Message msg = _handler.obtainMessage(AdapterBtCmdMgr.READ_FAIL);
							msg.sendToTarget();
						}
						else{
							Message msg = _handler.obtainMessage(AdapterBtCmdMgr.READ_EVTMAP_FAIL);
							msg.sendToTarget();
						}
					}
				}
			}
		}
	};
	
	private void registerIntentFilters() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Ota_Flash_Read");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mCtx.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCtx.registerReceiver(mReceiver, intentFilter);
		}
	}
	
    public void unRegisterIntentFilters(){
    	mCtx.unregisterReceiver(mReceiver);
	}
	
	/**
	 * Returns the internal buffer rather than a copy, so a later passing read overwrites the bytes
	 * a caller still holds.
	 */
	public byte[] GetData(){
		return _data;
	}
}
