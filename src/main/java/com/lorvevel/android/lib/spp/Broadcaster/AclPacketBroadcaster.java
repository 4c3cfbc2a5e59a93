/*
 * Classifies one received packet by fixed byte values and relays it inside the app as broadcasts,
 * keeping no state between calls. parseSend runs every type test on the same array. For each test
 * that passes, it builds an intent whose action is that type's constant, attaches the whole array
 * under the paired _RESP key and sends it. Receivers learn which test fired from the action and
 * read the bytes back from that extra.
 */
package com.lorvevel.android.lib.spp.Broadcaster;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvevel.android.lib.util.Converter;

/**
 * Turns a received packet into broadcasts to the app's own package, one per matching command
 * type. The intent action names the type, and the raw bytes ride along as an extra keyed by the
 * matching _RESP constant.
 */
public class AclPacketBroadcaster {
	private static final String TAG = "AclPacketBroadcaster";
	public static final String OTA_READ = "Ota_Flash_Read";
	public static final String OTA_READ_RESP = "Ota_Flash_Read_Response";
	public static final String OTA_LOCK = "Ota_Flash_Lock";
	public static final String OTA_LOCK_RESP = "Ota_Flash_Lock_Response";
	public static final String OTA_UNLOCK = "Ota_Flash_Unlock";
	public static final String OTA_UNLOCK_RESP = "Ota_Flash_Unlock_Response";
	public static final String OTA_IN_PROGRAM = "Ota_Flash_Program";
	public static final String OTA_IN_PROGRAM_RESP = "Ota_Flash_Program_Response";
	public static final String OTA_IN_ERASE = "Ota_Flash_Erase";
	public static final String OTA_IN_ERASE_RESP = "Ota_Flash_Erase_Response";
	public static final String ACL_FLASH_READ_VC_ADDR = "Acl_Flash_Read_VC_Addr";
	public static final String ACL_FLASH_READ_VC_ADDR_RESP = "Acl_Flash_Read_VC_Addr_Response";
	public static final String ACL_BYTE_PROGRAM = "Byte_Program";
	public static final String ACL_BYTE_PROGRAM_RESP = "Byte_Program_Response";
	public static final String SPP_AIR_DUMP = "Spp_Air_Dump";
	public static final String SPP_AIR_DUMP_RESP = "Spp_Air_Dump_Response";
	
	/**
	 * The tests are separate ifs, not an else-if chain, so one packet can fire more than one
	 * broadcast. The read test looks at bytes 5-6 and the air-dump test at bytes 0-4, so either
	 * can pass together with one of the byte 7-8 opcode tests. The array must not be null. Because
	 * the tests read up to index 8, an array shorter than 8 bytes always throws
	 * ArrayIndexOutOfBoundsException, and an 8-byte one does whenever byte 7 matches a tested
	 * value.
	 */
	public static void parseSend(Context context, byte[] cmd){
		
		// The hex dump is built and logged for every packet before any test runs, whether or not a
		// type matches.
		String hexStr = Converter.byte2HexStr(cmd, cmd.length);
		Log.d("BTSCOM ota packet: ", hexStr + " ");
		
		if(isReadCmd(cmd)){
			Intent intent = new Intent(OTA_READ);
			intent.putExtra(OTA_READ_RESP, cmd);
			// setPackage limits delivery to receivers in this app's own package, so other apps do
			// not get the packet bytes.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isReadCmd resp.");
		}
		
		if(isLockCmd(cmd)){
			Intent intent = new Intent(OTA_LOCK);
			intent.putExtra(OTA_LOCK_RESP, cmd);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isUnlockCmd resp.");
		}
		
		if(isUnlockCmd(cmd)){
			Intent intent = new Intent(OTA_UNLOCK);
			intent.putExtra(OTA_UNLOCK_RESP, cmd);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isUnlockCmd resp.");
		}
		
		
		if(isInternalEraseCmd(cmd)){
			Intent intent = new Intent(OTA_IN_ERASE);
			intent.putExtra(OTA_IN_ERASE_RESP, cmd);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isEraseCmd resp.");
		}

		
		if(isInternalProgramCmd(cmd)){
			Intent intent = new Intent(OTA_IN_PROGRAM);
			intent.putExtra(OTA_IN_PROGRAM_RESP, cmd);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isProgramCmd resp.");
		}
		
		
		if(isReadVcAddrCmd(cmd)){
			Intent intent = new Intent(ACL_FLASH_READ_VC_ADDR);
			intent.putExtra(ACL_FLASH_READ_VC_ADDR_RESP, cmd);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isReadVcAddrCmd resp.");
		}
		
		
		if(isByteProgramCmd(cmd)){
			Intent intent = new Intent(ACL_BYTE_PROGRAM);
			intent.putExtra(ACL_BYTE_PROGRAM_RESP, cmd);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isByteProgramCmd resp.");
		}
		
		
		if(isAirDumpCmd(cmd)){
			Intent intent = new Intent(SPP_AIR_DUMP);
			intent.putExtra(SPP_AIR_DUMP_RESP, cmd);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
			Log.d(TAG, "isAirDumpCmd resp.");
		}
		
		
	
	}
	
	
	/**
	 * Reads bytes 5-6 rather than 7-8, which is why it can pass alongside one of the opcode tests
	 * below.
	 */
	private static boolean isReadCmd(byte[] packet){
        return packet[5] == (byte)0x09 &&
        		packet[6] == (byte)0x04;
	}
	
	/**
	 * Two byte-7 codes, 0x12 and 0x1E, both count as unlock, so either one yields an OTA_UNLOCK
	 * broadcast.
	 */
	private static boolean isUnlockCmd(byte[] packet){
        return (packet[7] == (byte)0x12 &&
        		packet[8] == (byte)0x04)||
        		(packet[7] == (byte)0x1E && 
        		packet[8] == (byte)0x04);
	}
	
	
	private static boolean isLockCmd(byte[] packet){
        return packet[7] == (byte)0x11 &&
        		packet[8] == (byte)0x04;
	}
	
	
    private static boolean isInternalEraseCmd(byte[] packet){
        return packet[7] == (byte)0x05 &&
        		packet[8] == (byte)0x04;
	}
     

   
   private static boolean isInternalProgramCmd(byte[] packet){
       return packet[7] == (byte)0x08 &&
       		packet[8] == (byte)0x04;
	}
   
   
   private static boolean isReadVcAddrCmd(byte[] packet){
	   return packet[7] == (byte)0x22 &&
			   packet[8] == (byte)0x04;
   }
   
   
   private static boolean isByteProgramCmd(byte[] packet){
	   return packet[7] == (byte)0x0A &&
			   packet[8] == (byte)0x04;
   }
   
   
   /**
    * Matches a fixed five-byte leading header instead of a byte 7-8 pair; it is the only test here
    * that checks byte 0.
    */
   private static boolean isAirDumpCmd(byte[] packet){
	   return packet[0] == (byte)0x04 &&
			   packet[1] == (byte)0xFF &&
			   packet[2] == (byte)0x18 &&
			   packet[3] == (byte)0xE8 &&
			   packet[4] == (byte)0x4A;
   }

	
}
