/*
 * Sends one lock command to the remote device over the link and reports LOCK_SUCCESS or LOCK_FAIL
 * to a handler. The constructor registers a receiver for "Ota_Flash_Lock" replies, and SendCmd
 * sends the first command. Each reply goes through ParsePacket, and its isCmdPass result makes the
 * receiver either finish or resend. The receiver unregisters itself when it posts either outcome.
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

public class ACL_LOCK implements IACL_CMD
{
	private Context mCtx;
	private Handler _handler;
	private LorvevelLink mLorvevelLink;
	private boolean isCmdPass;
	private final String tag = "Lock";
	/**
	 * Counts failed replies. It is never reset, since the first pass ends the run.
	 */
	private int retryCnt = 0;
	private final int stop = 5;
	
	public ACL_LOCK(Context mContext, Handler h, LorvevelLink airoLink)
	{
		mCtx = mContext;
		_handler = h;
		mLorvevelLink = airoLink;
		isCmdPass = false;
		registerIntentFilters();
	}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			Log.d(tag, action);
			
			if(action.equals("Ota_Flash_Lock"))
			{
				byte[] packet = intent.getByteArrayExtra("Ota_Flash_Lock_Response");
				
				ParsePacket(packet);
				
				if(isCmdPass)
				{
					_handler.obtainMessage(AdapterBtCmdMgr.LOCK_SUCCESS).sendToTarget();
					mCtx.unregisterReceiver(mReceiver);
				}
				else	//send lock cmd again and read response
				{
					retryCnt++;
					
					// Resends go straight to the link, so unlike SendCmd they are not logged.
					byte[] cmd = getCommand();
					// Failures before the fifth resend; the fifth ends the run without one.
					if(retryCnt < stop)
						mLorvevelLink.sendCommand(cmd);
					
					if(retryCnt >= stop)
					{
						_handler.obtainMessage(AdapterBtCmdMgr.LOCK_FAIL).sendToTarget();
						mCtx.unregisterReceiver(mReceiver);
					}
				}
			}
		}
	};
	
	@Override
	public byte[] getCommand()
	{
		// A fixed seven-byte frame with no address, so every try sends the same bytes.
		byte[] cmd = {
				0x02,
				0x00,
				0x0F,
				0x02,
				0x00,
				0x11,
				0x04,
			};
		
		return cmd;
	}

	@Override
	public void SendCmd()
	{
		byte[] cmd = getCommand();
		mLorvevelLink.sendCommand(cmd);
		
		String hexText = Converter.byte2HexStr(cmd, cmd.length);
		hexText = hexText.concat(" ");
		Log.d(tag + " cmd:", "" + hexText);
		LorvevelLog.LogToFile("Lock send: " + hexText + "\n");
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
		LorvevelLog.LogToFile("Lock receive: " + hexText + "\n");
		
		// The status is byte 9 and zero means pass.
		byte status = packet[9];
		
		Log.d(tag + " status:", "" + status);
	
		// Any non-zero status is a failure, counted the same as a short or missing packet.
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

	private void registerIntentFilters() 
    {
    	IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Ota_Flash_Lock");
		// Android 13 and later take an export flag, and RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			mCtx.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			mCtx.registerReceiver(mReceiver, intentFilter);
		}
    }
	
	/** Stops listening when the chain ends before this step runs. */
	public void unRegisterIntentFilters() {
		// Android throws IllegalArgumentException here if the receiver has already unregistered
		// itself after a success or failure.
		mCtx.unregisterReceiver(mReceiver);
	}
}
