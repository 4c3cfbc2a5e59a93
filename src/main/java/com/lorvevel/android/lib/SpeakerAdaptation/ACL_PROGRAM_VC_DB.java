/*
 * Programs a voice-command database and its event map into flash on the remote device in 256-byte
 * pages. It reports PROGRAM_VC_SUCCESS or PROGRAM_VC_FAIL to a handler. SendCmd reads the database
 * values from a text file and rewrites the event-map pointer in the shared
 * READ_VC_RAW_DATA.adaptRawData. It then appends the READ_EVT_MAP entries, cuts everything into a
 * queue of frames and sends the head. ParsePacket checks each "Ota_Flash_Program" reply and drops
 * the head on a pass. The receiver then sends the new head, or resends the old one after a
 * failure, until the queue empties or five failures come in a row.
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
import com.lorvevel.android.lib.util.CRC8;
import com.lorvevel.android.lib.util.Converter;
import com.google.common.primitives.Bytes;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ACL_PROGRAM_VC_DB implements IACL_CMD
{
	private Context mCtx;
	private Handler _handler;
	private LorvevelLink mLorvevelLink;
	private boolean isCmdPass;
	private final String tag = "ProgramVc";
	/**
	 * Page address for the next frame. getCommand writes it into the header and moves it on by
	 * 256.
	 */
	private int startAddr = 0;
	private int retryCnt = 0;
	private final int stop = 5;
	/**
	 * Database bytes followed by the event map. PrepareCmdList empties it as it cuts frames.
	 */
	private List<Byte> vcDatabase2ByteList = new ArrayList<Byte>();
	/**
	 * Stays 0 in this class, so it names the head of cmdTableList, the frame awaiting a reply.
	 */
	private int index = 0;
	
	public ACL_PROGRAM_VC_DB(Context mContext, Handler h, LorvevelLink airoLink)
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
			
			if(action.equals("Ota_Flash_Program"))
			{
				byte[] packet = intent.getByteArrayExtra("Ota_Flash_Program_Response");
				
				ParsePacket(packet);
				
				// A pass that removed the last frame empties the queue and falls to the success
				// branch.
				if(IsContinue())
				{	
					if(isCmdPass)
					{
						isCmdPass = false;
						retryCnt = 0;
					}
					else	//Resend current cmd
					{
						retryCnt++;
					}
					
					Log.d("retryCnt: ", "" + retryCnt);
					
					if(retryCnt >= stop)
					{
						_handler.obtainMessage(AdapterBtCmdMgr.PROGRAM_VC_FAIL).sendToTarget();
						mCtx.unregisterReceiver(mReceiver);
					}
					else
					{
						// After a pass the head is the next frame. After a failure it is still the
						// rejected one, so this resends it.
						byte[] cmd = GetNextCmd();
						if(cmd != null)
							SendCmdToTarget(cmd);
					}
				}
				else
				{
					_handler.obtainMessage(AdapterBtCmdMgr.PROGRAM_VC_SUCCESS).sendToTarget();
					mCtx.unregisterReceiver(mReceiver);
				}
			}
		}
	};
	
	@Override
	public byte[] getCommand()
	{		
		byte[] addr = Converter.intToByteArray(startAddr);
		Log.d("ProgramVc" + "flash addr: ", startAddr + "");
		byte[] cmd = {
			0x02,
			0x00,
			0x0F,
			0x06,
			0x01,
			0x08,//size
			0x04,
			addr[2],
			addr[1],
			addr[0]
		};
		
		// Every header takes the next page, so frames go to mVcAddr, mVcAddr + 256 and so on, in
		// queue order.
		startAddr += 256;
		
		return cmd;
    }
	
	@Override
	public void SendCmd()
	{
		// The first frame's page comes from AdapterBtCmdMgr.mVcAddr, read at call time.
		startAddr = AdapterBtCmdMgr.mVcAddr;
	
		// On a failed read, ReadVcDatabase has already posted PROGRAM_VC_FAIL and unregistered, so
		// nothing is sent.
		if (!ReadVcDatabase())
			return;
		// Must run before AddEvtMapToCmdLst, while the list holds only the database, so the
		// pointer lands just past it.
		ModifyEvtMapAddr();
		AddEvtMapToCmdLst();
		PrepareCmdList();
		SendCmdToTarget(cmdTableList.get(index).cmd);
	}

	@Override
	public void ParsePacket(byte[] packet)
	{
		// A missing reply, or one too short for the status and the address, counts as a failed try.
		if(packet == null || packet.length < 13)
		{
			isCmdPass = false;
			return;
		}
		String hexText = Converter.byte2HexStr(packet, packet.length);
		hexText = hexText.concat(" ");
		LorvevelLog.LogToFile("ProgramVc receive: " + hexText + "\n");
		
		byte status = packet[9];
		byte addr_2 = packet[10];
		byte addr_1 = packet[11];
		byte addr_0 = packet[12];
		
		byte[] cmd = cmdTableList.get(index).cmd;
		
		Log.d(tag + " status:", "" + status);
		Log.d(tag + " addr:", addr_2 + " " + addr_1 + " " + addr_0);
		
		// the response must echo the programmed address of the pending command
		if(status == 0 &&
		addr_2 == cmd[7] &&
		addr_1 == cmd[8] &&
		addr_0 == cmd[9])
		{
			isCmdPass = true;
			// Removing the head is what advances the queue. Index 0 is the same entry checked
			// above.
			cmdTableList.remove(0);
		}
		else
		{
			isCmdPass = false;
		}
		
		Log.d(tag + "cmd pass: ", "" + isCmdPass);
		
		LorvevelLog.LogToFile(tag+ " result: " + isCmdPass + "\n");
	}
	
	private void SendCmdToTarget(byte[] cmd)
	{
		mLorvevelLink.sendCommand(cmd);
		
		String hexText = Converter.byte2HexStr(cmd, cmd.length);
		hexText = hexText.concat(" ");
		Log.d(tag + "cmd: ", "" + hexText);
		LorvevelLog.LogToFile("ProgramVc send: " + hexText + "\n");
	}
	
	private boolean ReadVcDatabase()
	{
		String filePath = "/sdcard/SpkAdapt/dat_out.txt";
		LorvevelLog.LogToFile("ProgramVc file: " + filePath + "\n");
		// The reader is closed on every path, a failed read or parse included.
		try(BufferedReader br = new BufferedReader(new FileReader(filePath)))
		{
		  	StringBuilder sb = new StringBuilder();
		  	// Lines are joined with nothing between them, so each line end needs its comma:
		  	// "1,2,\n3," reads as 1, 2, 3.
		  	String line = br.readLine();
		  	
		  	while(line != null)
		  	{
		  		sb.append(line);
		  		line = br.readLine();
		  	}
		  	
		  	String contentStr = sb.toString();
		  	if (contentStr.isEmpty())
		  		throw new IOException(filePath + " is empty");
	  		// Drops the final character, so the file must end with a separator: "1,2,3," leaves
	  		// "1,2,3", three values.
	  		contentStr = contentStr.substring(0, contentStr.length() - 1);
	  		String[] valueTexts = contentStr.split(",");
	  		
	  		for(int i = 0; i < valueTexts.length; i++)
	  		{
	  			String s = valueTexts[i].trim();
	  			// The cast keeps the low 16 bits, and each value becomes two bytes. A token that
	  			// is not a number fails the read like a missing file, as do an empty or short file.
	  			short value = (short)Integer.parseInt(s);
	  			byte[] valueBytes = Converter.ShortToBytes(value);
	  			vcDatabase2ByteList.add(valueBytes[0]);
	  			vcDatabase2ByteList.add(valueBytes[1]);
	  		}
		  	// The second frame takes 202 bytes of the database with the 128-byte event map appended,
		  	// so a file of fewer than 37 values (74 bytes) fails the read.
		  	if (vcDatabase2ByteList.size() + 128 < 202)
		  		throw new IOException(filePath + " holds fewer than 37 values");
		  	
		  	return true;
	  	}
	  	catch(IOException | NumberFormatException e)
	  	{
	  		_handler.obtainMessage(AdapterBtCmdMgr.PROGRAM_VC_FAIL).sendToTarget();
			mCtx.unregisterReceiver(mReceiver);
			return false;
	  	}
	}
	
	private void ModifyEvtMapAddr()
	{
		byte[] ptrBytes = {READ_VC_RAW_DATA.adaptRawData[0], READ_VC_RAW_DATA.adaptRawData[1], READ_VC_RAW_DATA.adaptRawData[2], READ_VC_RAW_DATA.adaptRawData[3]};
		// ByteBuffer reads big-endian, so adaptRawData[0] is the high byte of the database
		// pointer.
		int databasePtr = ByteBuffer.wrap(ptrBytes).getInt();
		
		// Example: databasePtr 0x1000 and 500 database bytes give 0x1000 + 500 = 0x11F4.
		int evtmapPtr = vcDatabase2ByteList.size() + databasePtr;
		ptrBytes = Converter.intToByteArray(evtmapPtr);
		
		// Bytes 4 to 7 take the four bytes from intToByteArray in reverse order, ptrBytes[3]
		// first.
		READ_VC_RAW_DATA.adaptRawData[4] = ptrBytes[3];
		READ_VC_RAW_DATA.adaptRawData[5] = ptrBytes[2];
		READ_VC_RAW_DATA.adaptRawData[6] = ptrBytes[1];
		READ_VC_RAW_DATA.adaptRawData[7] = ptrBytes[0];
	}
	
	private void AddEvtMapToCmdLst()
	{
		// Appends 32 entries of four bytes, 128 in all. Each two-byte half is stored with its
		// bytes swapped, in the order 1, 0, 3, 2.
		for(int i = 0; i < 32; i++)
		{
			vcDatabase2ByteList.add(READ_EVT_MAP.evtMapData[i * 4 + 1]);	//H
			vcDatabase2ByteList.add(READ_EVT_MAP.evtMapData[i * 4 + 0]);
			vcDatabase2ByteList.add(READ_EVT_MAP.evtMapData[i * 4 + 3]);	//L
			vcDatabase2ByteList.add(READ_EVT_MAP.evtMapData[i * 4 + 2]);
		}
	}
	
	private void PrepareCmdList()
	{
		byte[] firstcmd = new byte[11 + 256];	//without endbyte
		byte[] secondcmd =  new byte[11 + 256];	//without endbyte
		byte[] header = getCommand();
		byte[] data = new byte[256];
		
		// setup 1st data frame
		READ_VC_RAW_DATA.adaptRawData[8] = 2;
		System.arraycopy(READ_VC_RAW_DATA.adaptRawData, 0, data, 0, 256);
		crc8 = new CRC8(CRC_POLYNOM, CRC_INITIAL);
		// The CRC covers only the 256 data bytes, not the header, and goes at index 10 between the
		// header and the data.
		crc8.update(data);
		byte crc = (byte)crc8.getValue();
		System.arraycopy(header, 0, firstcmd, 0, header.length);
		firstcmd[10] = crc;
		System.arraycopy(data, 0, firstcmd, 11, data.length);
		cmdTableList.add(new CMD_TABLE(firstcmd, false));
		
		//setup 2nd data frame
		header = getCommand();
		// 54 + 202 = 256. adaptRawData holds 310 bytes, and ReadVcDatabase fails a database too short
		// to fill the rest with the event map.
		System.arraycopy(READ_VC_RAW_DATA.adaptRawData, 256, data, 0, 54);	//256-202
		byte[] vcData = Bytes.toArray(vcDatabase2ByteList.subList(0, 202));
		System.arraycopy(vcData, 0, data, 54, vcData.length);
		vcDatabase2ByteList.subList(0, 202).clear();
		crc8 = new CRC8(CRC_POLYNOM, CRC_INITIAL);
		crc8.update(data);
		crc = (byte)crc8.getValue();
		System.arraycopy(header, 0, secondcmd, 0, header.length);
		secondcmd[10] = crc;
		System.arraycopy(data, 0, secondcmd, 11, data.length);
		cmdTableList.add(new CMD_TABLE(secondcmd, false));

		//setup follow up data frames
		while(vcDatabase2ByteList.size() > 0)
		{
			byte[] cmd =  new byte[11 + 256];	//without endbyte
			header = getCommand();
			
			// The last short chunk is padded with 0xFF to a full 256 bytes. Example: a 500-byte
			// database plus the 128-byte map is 628 bytes. Frame 2 takes 202, frame 3 takes 256,
			// and frame 4 holds the last 170 and 86 bytes of padding.
			if(vcDatabase2ByteList.size() < 256)
			{
				byte[] tail = Bytes.toArray(vcDatabase2ByteList.subList(0, vcDatabase2ByteList.size()));
				Arrays.fill(data, (byte)0xFF);
				System.arraycopy(tail, 0, data, 0, tail.length);
				
				crc8 = new CRC8(CRC_POLYNOM, CRC_INITIAL);
				crc8.update(data);
				crc = (byte)crc8.getValue();
				
				vcDatabase2ByteList.subList(0, tail.length).clear();
			}
			else
			{
				// Bytes.toArray returns a new array, so frames already queued do not share this
				// buffer.
				data = Bytes.toArray(vcDatabase2ByteList.subList(0, 256));
				
				crc8 = new CRC8(CRC_POLYNOM, CRC_INITIAL);
				crc8.update(data);
				crc = (byte)crc8.getValue();
				
				vcDatabase2ByteList.subList(0, 256).clear();
			}
			
			System.arraycopy(header, 0, cmd, 0, header.length);
			cmd[10] = crc;
			System.arraycopy(data, 0, cmd, 11, data.length);
			cmdTableList.add(new CMD_TABLE(cmd, false));
		}
	}
	
	private boolean IsContinue()
	{		
		return !cmdTableList.isEmpty();
	}
	
	private byte[] GetNextCmd()
	{
		byte[] cmd = null;
		
		if(!cmdTableList.isEmpty())
		{
			cmd = cmdTableList.get(0).cmd;
		}
		
		return cmd;
	}
	
	private void registerIntentFilters() 
    {
    	IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Ota_Flash_Program");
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
		mCtx.unregisterReceiver(mReceiver);
	}
	
	/**
	 * One queued frame of 267 bytes: a 10-byte header, a CRC byte, then 256 data bytes.
	 */
	private class CMD_TABLE
	{
		public byte[] cmd;
		public boolean isPass;
		
		public CMD_TABLE(byte[] c, boolean b)
		{
			cmd = c;
			isPass = b;
		}
	}
	
	private CRC8 crc8;
	private List<CMD_TABLE> cmdTableList = new ArrayList<CMD_TABLE>();
	/**
	 * A new CRC8 is built from these two values for every frame.
	 */
	private final int CRC_POLYNOM = 0;
	private final byte CRC_INITIAL = 0;
}
