/*
 * Buffers incoming bytes in one growing list until they form a recognizable packet. Callers append
 * with addToPacket or addArrayToPacket, poll the is...Collected tests, take the bytes with
 * getPacket and then call resetPacket, since nothing here clears the list on its own.
 */
package com.lorvevel.android.lib.spp.Commander;

import android.util.Log;

import com.lorvevel.android.lib.util.Converter;

import java.util.ArrayList;
import java.util.List;

public class QueuedRespIndCommander {
	// spp packet define
	private static final String TAG 		 = "PacketCmr";
	private static final byte SPP_EVENT_START = 0x04;
	private static final byte ACL_OTA_EVENT_START = 0x02;
	/**
	 * Same value as ACL_OTA_EVENT_START, so a first byte of 0x02 alone cannot tell the two apart;
	 * isCallerEventPacket also needs byte 6 to equal 7.
	 */
	private static final byte CALLER_EVENT_START = 0x02;
	private static final int  MIN_SIZE		 = 6;
	private static final int  HEADER_SIZE	 = 3;
	
	private final List<Byte> packetList = new ArrayList<Byte>(); 
	
	public  QueuedRespIndCommander(){
	}
	
	public void addToPacket(byte reply){
		packetList.add(reply);
	}
	
	public void addArrayToPacket(byte[] replys, int size){
		for(int i=0; i<size;i++){
			packetList.add(replys[i]);
		}
	}
	
	public boolean isSppEventPacket(){
		if(packetList.size()==0)
			return false;
		return packetList.get(0) == SPP_EVENT_START ;
	}
	
	public boolean isCallerEventPacket(){
		if(packetList.size()==0)
			return false;
		return packetList.get(0) == CALLER_EVENT_START && packetList.get(6) == 7 ;
	}
	
	public boolean isSppPacketCollected(){
		if(!isSppEventPacket())
			return false;
		if(packetList.size()<MIN_SIZE)
			return false;
		// Byte 2 holds the length after the 3-byte header; for example, 0x05 means a complete
		// packet is 8 bytes.
		int pLength = packetList.get(2) & 0xff;
		// Exact equality: with a length byte of 0x05, 7 bytes is not yet complete and 8 is, while
		// 9 or more never matches again until resetPacket.
		boolean gotPacket = packetList.size() == pLength + HEADER_SIZE;
		if(gotPacket)
			Log.d(TAG,"got full packet:" + Converter.byte2HexStr(getPacket()));
		return gotPacket;
	}
	
	public boolean isCallerReportPacketCollected(){
		return isCallerEventPacket();
	}
	
	/**
	 * There is no empty check here or in the two tests below, so calling them on an empty buffer
	 * throws IndexOutOfBoundsException.
	 */
	public boolean isAclPacketCollectedG2(){
		return packetList.get(0) == ACL_OTA_EVENT_START;
		
	}
	
	
	
	public boolean isAirDumpCollected(){
		if(packetList.get(0) != SPP_EVENT_START)
			return false;
		return packetList.get(2) == 0x18 && packetList.get(3) == (byte)0xE8 && packetList.get(4) == 0x4A;
	}
	
	public boolean isOtaFwCheckCollected(){
		if(packetList.get(0)!= SPP_EVENT_START)
			return false;
		return packetList.get(3) == (byte)0xBC && packetList.get(4) == 0x49;
	}
	
	
	
	public void resetPacket(){
		packetList.clear();
	}
	
	public byte[] getPacket(){
		byte[] result = new byte[packetList.size()];
		for(int i=0; i<packetList.size(); i++){
			result[i] = packetList.get(i);
		}
		return result;
	}
}
