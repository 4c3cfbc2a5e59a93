/*
 * Routes one received packet to a listener by matching fixed byte values in an if/else-if chain
 * where the first passing test wins. Firmware-check, read, inquiry, init and config-register
 * replies are tested first, then unlock, erase, polling and program replies. Every one of these is
 * handed unchanged to the same OnHandleCurrentCmd callback. Lock, VC-address read, byte-program
 * and air-dump packets are only logged, and no state is kept between calls.
 */
package com.lorvevel.android.lib.spp.PacketParser;

import android.util.Log;

import com.lorvevel.android.lib.ota.OnLorvevelAclEventListener;
import com.lorvevel.android.lib.util.Converter;

public class AclPacketDispatcher {
	private static final String TAG = "AclPacketDispatcher";
	
    public static void parseSend(byte[] packet, OnLorvevelAclEventListener aclListener){
    	
    	// A null listener ends the call before the packet is touched, so a null packet is
    	// tolerated only in that case.
    	if(aclListener == null){
    		Log.d(TAG, "no acl event listener, exit parser");
    		return;
    	}
    	
    	// Past the listener check the packet must be non-null. An array under 8 bytes throws
    	// ArrayIndexOutOfBoundsException unless the firmware-check or read test passes before a
    	// byte-7 test is reached.
    	String hexStr = Converter.byte2HexStr(packet, packet.length);
		Log.d(TAG, hexStr + " ");
		
		// Order matters: the firmware-check test looks at bytes 0, 3 and 4 and the read test at
		// bytes 5-6. A packet that also carries an opcode at bytes 7-8 is therefore reported once,
		// as the earlier type.
		if(isFwCheckCmd(packet)){
			Log.d(TAG, "isFwCheckCmd resp.");
			aclListener.OnHandleCurrentCmd(packet);
		}else if(isReadCmd(packet)){
			Log.d(TAG, "isReadCmd resp.");
			aclListener.OnHandleCurrentCmd(packet);
		}else if (isInquiryCmd(packet)){
			Log.d(TAG, "isFlashInquiryCmd resp.");
			aclListener.OnHandleCurrentCmd(packet);
		}else if(isInternalInitCmd(packet)){
			Log.d(TAG, "isInternalInitCmd resp.");
			aclListener.OnHandleCurrentCmd(packet);
		}else if(isExternalInitCmd(packet)){
			Log.d(TAG, "isExternalInitCmd resp.");
			aclListener.OnHandleCurrentCmd(packet);
		}else if(isConfigRegCmd(packet)){
			Log.d(TAG, "isConfigRegCmd resp.");
			aclListener.OnHandleCurrentCmd(packet);
		}else{
			// A lock reply is logged but not forwarded, and its byte-7 code 0x11 matches none of
			// the forwarding tests that follow, so the listener never sees it.
			if(isLockCmd(packet)){
				Log.d(TAG, "isLockCmd resp.");
			}
			
			if(isUnlockCmd(packet)){
				Log.d(TAG, "isUnlockCmd resp.");
				aclListener.OnHandleCurrentCmd(packet);
			}else if(isInternalEraseCmd(packet)){
				Log.d(TAG, "isInternalEraseCmd resp.");
				aclListener.OnHandleCurrentCmd(packet);
			}else if(isExternalEraseCmd(packet)){
				Log.d(TAG, "isExternalEraseCmd resp.");
				aclListener.OnHandleCurrentCmd(packet);
			}else if(isPollingCmd(packet)){
				Log.d(TAG, "isPollingCmd resp.");
				aclListener.OnHandleCurrentCmd(packet);
			}else if(isInternalProgramCmd(packet)){
				Log.d(TAG, "isInternalProgramCmd resp.");
				aclListener.OnHandleCurrentCmd(packet);
			}else if(isExternalProgramCmd(packet)){
				Log.d(TAG, "isExternalProgramCmd resp.");
				aclListener.OnHandleCurrentCmd(packet);
			}else{
				// These three tests only log; a packet that reaches this branch never reaches the
				// listener.
				if(isReadVcAddrCmd(packet)){
					Log.d(TAG, "isReadVcAddrCmd resp.");
				}
				
				if(isByteProgramCmd(packet)){
					Log.d(TAG, "isByteProgramCmd resp.");
				}
				
				if(isAirDumpCmd(packet)){
					Log.d(TAG, "isAirDumpCmd resp.");
				}
			}
		}
			
    }
    
    
  
    /**
     * Matches start byte 0x04 with 0xBC and 0x49 at bytes 3-4, the same bytes that
     * QueuedRespIndCommander.isOtaFwCheckCollected checks while buffering.
     */
    private static boolean isFwCheckCmd(byte[] packet){
        return packet[0] == (byte)0x04 &&
				packet[3] == (byte)0xBC &&
				packet[4] == (byte)0x49;
	}
	
    
	private static boolean isReadCmd(byte[] packet){
        return packet[5] == (byte)0x09 &&
        		packet[6] == (byte)0x04;
	}
	
	private static boolean isInquiryCmd(byte[] packet){
        return packet[7] == (byte)0x17 &&
        		packet[8] == (byte)0x04;
	}
	
    
	private static boolean isInternalInitCmd(byte[] packet){
        return packet[7] == (byte)0x01 &&
        		packet[8] == (byte)0x04;
	}
	
    private static boolean isExternalInitCmd(byte[] packet){
        return packet[7] == (byte)0x19 &&
        		packet[8] == (byte)0x04;
	}
	
	private static boolean isConfigRegCmd(byte[] packet){
        return packet[7] == (byte)0x02 &&
        		packet[8] == (byte)0x04;
	}
	
	/**
	 * Accepts either 0x12 or 0x1E at byte 7, so both unlock codes take the same callback path.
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
     
    private static boolean isExternalEraseCmd(byte[] packet){
        return packet[7] == (byte)0x1A &&
        		packet[8] == (byte)0x04;
	}

    
   private static boolean isInternalProgramCmd(byte[] packet){
       return packet[7] == (byte)0x08 &&
       		packet[8] == (byte)0x04;
	}
   
   
   private static boolean isExternalProgramCmd(byte[] packet){
       return packet[7] == (byte)0x1B &&
        		packet[8] == (byte)0x04;
	}
   
   private static boolean isPollingCmd(byte[] packet){
       return packet[7] == (byte)0x20 &&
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
   
   
   private static boolean isAirDumpCmd(byte[] packet){
	   return packet[0] == (byte)0x04 &&
			   packet[1] == (byte)0xFF &&
			   packet[2] == (byte)0x18 &&
			   packet[3] == (byte)0xE8 &&
			   packet[4] == (byte)0x4A;
   }

}
