/*
 * Erases a flash range on the remote device in 4096-byte steps over the link and reports the
 * outcome to a handler. The constructor registers a broadcast receiver. The caller sets
 * eraseStartAddr and eraseEndAddr, then calls SendCmd to send the first erase. Each
 * "Ota_Flash_Erase" reply goes through ParsePacket into isCmdPass. The receiver uses that result
 * to advance the address or count a retry. It then sends the next erase, or posts ERASE_SUCCESS or
 * ERASE_FAIL and unregisters itself.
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

public class ACL_INTERNAL_ERASE implements IACL_CMD
{
	private Context mCtx;
	private Handler _handler;
	private LorvevelLink mLorvevelLink;
	private boolean isCmdPass;
	private final String tag = "Erase";
	/**
	 * Start and exclusive end of the range, both set before SendCmd. Example: with 0 and 0x3000,
	 * passes erase 0, 0x1000 and 0x2000; after the third pass the address reaches 0x3000 and
	 * success is posted.
	 */
	public int eraseStartAddr = 0;
	public int eraseEndAddr = 0;
	private int eraseNowAddr = 0;
	/**
	 * Counts failed replies in a row. A pass resets it, and the fifth failure in a row ends the
	 * run.
	 */
	private int retryCnt = 0;
	private final int stop = 5;
	
	public ACL_INTERNAL_ERASE(Context mContext, Handler h, LorvevelLink airoLink)
	{
		mCtx = mContext;
		_handler = h;
		mLorvevelLink = airoLink;
		isCmdPass = false;
		registerIntentFilters();
	}
	
	private final BroadcastReceiver mOtaReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Log.d(tag, action);
			
			if(action.equals("Ota_Flash_Erase"))
			{
				byte[] packet = intent.getByteArrayExtra("Ota_Flash_Erase_Response");
				
				ParsePacket(packet);
				
				String hexText = Converter.byte2HexStr(packet, packet.length);
				hexText = hexText.concat(" ");
				
				if(isCmdPass)
				{
					eraseNowAddr += 4096;
					LorvevelLog.LogToFile("Erase addr: " + eraseNowAddr + "\n");
					
					retryCnt = 0;
				}
				else
				{
					// The address is not advanced, so the branch below resends the same erase.
					retryCnt++;
				}
				
				Log.d("retryCnt: ", "" + retryCnt);
				
				if(retryCnt >= stop)
				{
					_handler.obtainMessage(AdapterBtCmdMgr.ERASE_FAIL).sendToTarget();
					mCtx.unregisterReceiver(mOtaReceiver);
				}
				else if(eraseNowAddr < eraseEndAddr)
				{
					byte[] cmd = getCommand();
					isCmdPass = false;
					SendCmdToTarget(cmd);
				}
				else	//Erase done
				{
					_handler.obtainMessage(AdapterBtCmdMgr.ERASE_SUCCESS).sendToTarget();
					mCtx.unregisterReceiver(mOtaReceiver);
				}
			}
		}
	};
	
	@Override
	public void SendCmd()
	{
		// Begins the walk at eraseStartAddr; the receiver carries it on from each reply.
		eraseNowAddr = eraseStartAddr;
		byte[] cmd = getCommand();
		
		SendCmdToTarget(cmd);
	}

	@Override
	public void ParsePacket(byte[] packet)
	{
		// A missing reply, or one shorter than 10 bytes, counts as a failed try.
		if(packet == null || packet.length < 10)
		{
			isCmdPass = false;
			return;
		}
		String hexText = Converter.byte2HexStr(packet, packet.length);
		hexText = hexText.concat(" ");
		LorvevelLog.LogToFile("Erase receive: " + hexText + "\n");
		
		// The status is byte 9 and zero means pass.
		byte status = packet[9];
		
		Log.d(tag + " status:", "" + status);
	
		if(status == 0)
		{
			isCmdPass = true;
		}
		else
		{
			isCmdPass = false;
		}
		
		Log.d(tag + "cmd pass: ", "" + isCmdPass);
		
		LorvevelLog.LogToFile(tag+ " result: " + isCmdPass + "\n");
	}

	@Override
	public byte[] getCommand()
	{
		// Three of the four bytes from intToByteArray go into positions 7 to 9, in the order
		// addr[2], addr[1], addr[0]; addr[3] is not sent.
		byte[] addr = Converter.intToByteArray(eraseNowAddr);
		Log.d("Erase" + "erase addr: ", eraseNowAddr + "");
		byte[] cmd = {
			0x02,
			0x00,
			0x0F,
			0x05,
			0x00,
			0x05,//size
			0x04,
			addr[2],
			addr[1],
			addr[0]
		};
		
		return cmd;
	}
	
	private void SendCmdToTarget(byte[] cmd)
	{
		mLorvevelLink.sendCommand(cmd);
		
		String hexText = Converter.byte2HexStr(cmd, cmd.length);
		hexText = hexText.concat(" ");
		Log.d(tag + "cmd: ", hexText);
		LorvevelLog.LogToFile("Erase send: " + hexText + "\n");
	}
	
	private void registerIntentFilters() 
    {
    	IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Ota_Flash_Erase");
		// Android 13 and later take an export flag, and RECEIVER_NOT_EXPORTED keeps broadcasts
		// from other apps out.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			mCtx.registerReceiver(mOtaReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			mCtx.registerReceiver(mOtaReceiver, intentFilter);
		}
    }
	
	/** Stops listening when the chain ends before this step runs. */
	public void unRegisterIntentFilters() {
		// Android throws IllegalArgumentException if the receiver is already unregistered, which
		// the receiver does to itself on success or failure.
		mCtx.unregisterReceiver(mOtaReceiver);
	}
}
