package com.lorvevel.android.lib.spp.PacketParser;

import com.lorvevel.android.lib.mmi.OnLorvevelCallerNameEventListener;
import com.lorvevel.android.lib.mmi.cmd.LorvevelMMICmd;

/**
 * Hands the caller-name replies to their listener.
 */
public class CallerNamePacketDispatcher {

	/**
	 * Gets every MMI event; only the replies of the caller-name commands go on.
	 */
	public static void parseSendCallerNameInExit(byte[] packet, OnLorvevelCallerNameEventListener listener) {
		if (listener == null || !MmiPacketDispatcher.isResp(packet))
			return;
		if (MmiPacketDispatcher.isOf(packet, LorvevelMMICmd.CALLER_NAME_ON)
				|| MmiPacketDispatcher.isOf(packet, LorvevelMMICmd.CALLER_NAME_OFF))
			listener.OnSetCallerNameResp(packet[5]);
		else if (MmiPacketDispatcher.isOf(packet, LorvevelMMICmd.GET_CALLER_NAME_STATUS))
			listener.OnGetCallerNameStatusResp(packet[5]);
	}

	public static void parseSendCallerNameProgress(byte[] packet, OnLorvevelCallerNameEventListener listener) {
		if (listener != null)
			listener.OnCallerNameProgress(packet);
	}
}
