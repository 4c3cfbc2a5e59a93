/*
 * Checks that each packet is a vendor event, logs it, then routes it. Replies to DSP suspend and
 * resume go out as broadcasts inside the app, other one-byte replies go to the MMI listener by
 * command id, and indications are decoded by id, with a firmware version also handed to the static
 * sync listener. isActiveResp tells the sender when the command on air has been answered, and
 * isResp and isOf are shared with CallerNamePacketDispatcher.
 */
package com.lorvevel.android.lib.spp.PacketParser;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvevel.android.lib.mmi.OnLorvevelMmiEventListener;
import com.lorvevel.android.lib.mmi.cmd.LorvevelMMICmd;
import com.lorvevel.android.lib.ota.OnLorvevelFwVerSyncListener;
import com.lorvevel.android.lib.util.Converter;

import java.util.Arrays;

/**
 * Turns vendor events [0x04, 0xFF, length, id, kind, data] into listener callbacks. The kind byte
 * is the command id's second byte + 1 for a Resp (one byte of data) and + 2 for an Ind.
 */
public class MmiPacketDispatcher {
	private static final String TAG = "MmiPacketDispatcher";
	/**
	 * Kind byte of a one-byte reply; IND below is the kind byte of an indication.
	 */
	private static final byte RESP = 0x49;
	private static final byte IND = 0x4A;
	/**
	 * Ids whose replies are broadcast instead of given to the listener, and which never count as
	 * an answer for the queue.
	 */
	private static final byte DSP_SUSPEND = 0x10;
	private static final byte DSP_RESUME = 0x11;
	// sendPassThroughData's id is {0x01, 0x52}
	private static final byte PASS_THROUGH = 0x01;
	/**
	 * Kind byte of the pass-through reply: the id's second byte 0x52 plus one, per the rule above.
	 */
	private static final byte PASS_THROUGH_RESP = 0x53;

	/**
	 * Static, so a single sync listener is shared by every caller of parseSend; null turns the
	 * sync off.
	 */
	private static OnLorvevelFwVerSyncListener sFwVerSyncListener;

	public static void setFwVerSyncListener(OnLorvevelFwVerSyncListener listener) {
		sFwVerSyncListener = listener;
	}

	/**
	 * A null listener still lets the DSP broadcasts and the firmware sync happen; only the
	 * listener callbacks are skipped.
	 */
	public static void parseSend(Context ctx, byte[] packet, OnLorvevelMmiEventListener listener) {
		if (!isVendorEvent(packet))
			return;
		Log.d(TAG, Converter.byte2HexStr(packet));
		// isVendorEvent has made sure there are at least six bytes, so index 5, the single data
		// byte of a reply, exists.
		byte v = packet[5];

		// The DSP ids are tested before the listener check, so these broadcasts go out even when
		// no listener is set.
		if (isResp(packet) && packet[3] == DSP_SUSPEND) {
			Intent intent = new Intent("DSP_SUSPEND_PACKET");
			intent.putExtra("DSP_SUSPEND_RESP", packet);
			// Limits delivery to receivers in this app's own package.
			intent.setPackage(ctx.getPackageName());
			ctx.sendBroadcast(intent);
		} else if (isResp(packet) && packet[3] == DSP_RESUME) {
			Intent intent = new Intent("DSP_RESUME_PACKET");
			intent.putExtra("ACTION_MMI_PACKET", packet);
			intent.setPackage(ctx.getPackageName());
			ctx.sendBroadcast(intent);
		} else if (isResp(packet) && listener != null) {
			// A reply takes at most one branch, chosen by its id byte; an id with no branch here
			// is dropped.
			if (isOf(packet, LorvevelMMICmd.GET_BATTERY))
				listener.OnGetBatteryResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_PEQ))
				listener.OnCheckEqResp(v);
			else if (isOf(packet, LorvevelMMICmd.SET_PEQ_A2DP))
				listener.OnSetA2dpEqResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_MASTER_AT_STATUS))
				listener.OnGetMasterATStatusResp(v);
			else if (isOf(packet, LorvevelMMICmd.TOGGLE_AUDIO_TRANSPARENCY))
				listener.OnAudioTransparencyToggleResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_VOICE_ASSISTANT_INDEX))
				listener.OnGetVoiceAssistantResp(v);
			else if (isOf(packet, LorvevelMMICmd.SET_VOICE_ASSISTANT_INDEX))
				listener.OnSetVoiceAssistantResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_FW_VERSION))
				listener.OnGetFwVersionResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_HW_VERSION))
				listener.OnGetHwVersionResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_RSSI))
				listener.OnGetRssiResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_RIGHT_BATTERY))
				listener.OnGetTwsSlaveBatteryResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_VOLUME))
				listener.OnGetVolumeResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_VOICE_PROMPT))
				listener.OnCheckVoicePromptResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_VOICE_COMMAND_STATUS))
				listener.OnGetVoiceCommandStatusResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_TWS_SLAVE_VERSION))
				listener.OnGetTwsSlaveFwVersionResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_CHG_BAT_STATUS))
				listener.OnGetChargeBatteryStatusResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_CHG_BAT_STATUS_FOLLOWER))
				listener.OnGetChargeBatteryStatusFollowerResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_SLAVE_AT_STATUS))
				listener.OnGetSlaveATStatusResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_MASTER_AT_GAIN))
				listener.OnGetMasterATGainResp(v);
			else if (isOf(packet, LorvevelMMICmd.GET_SLAVE_AT_GAIN))
				listener.OnGetSlaveATGainResp(v);
		} else if (packet[4] == IND) {
			// firmware version: major, minor, two little-endian 16-bit numbers
			if (isOf(packet, LorvevelMMICmd.GET_FW_VERSION) && packet.length >= 11) {
				// A copy holding only the six version bytes, indexes 5 to 10, without the event
				// header.
				byte[] ver = Arrays.copyOfRange(packet, 5, 11);
				if (sFwVerSyncListener != null)
					sFwVerSyncListener.OnFwVerSync(ver);
				// The & 0xff reads the bytes unsigned: major 1 and minor 0xC8 give "1.200", not
				// "1.-56".
				if (listener != null)
					listener.OnGetFwVersionInd((ver[0] & 0xff) + "." + (ver[1] & 0xff));
			} else if (listener == null) {
				// The firmware sync is handled above this point, so only the remaining indications
				// need the listener.
				return;
			} else if (isOf(packet, LorvevelMMICmd.GET_TWS_SLAVE_VERSION) && packet.length >= 11) {
				listener.OnGetTwsSlaveFwVersionInd((packet[5] & 0xff) + "." + (packet[6] & 0xff));
			} else if (isOf(packet, LorvevelMMICmd.GET_BATTERY)) {
				listener.OnGetBatteryInd(v);
			} else if (isOf(packet, LorvevelMMICmd.GET_PEQ) && packet.length >= 10) {
				// Five data bytes at indexes 5 to 9, passed in the callback's order, which is why
				// ten bytes are required.
				listener.OnCheckEqInd(packet[5], packet[6], packet[7], packet[8], packet[9]);
			} else if (isOf(packet, LorvevelMMICmd.GET_VOICE_ASSISTANT_INDEX)) {
				// This indication carries no data; the id alone triggers the callback.
				listener.OnVoiceAssistantTrigger();
			}
		}
	}

	/**
	 * True for the reply of a command sent through the queue (not the DSP ones, which go around
	 * it), so the next queued command may go.
	 */
	public static boolean isActiveResp(byte[] packet) {
		if (!isVendorEvent(packet))
			return false;
		// A pass-through reply has its own kind byte instead of RESP, so it is matched before the
		// general test.
		if (packet[3] == PASS_THROUGH && packet[4] == PASS_THROUGH_RESP)
			return true;
		return isResp(packet) && packet[3] != DSP_SUSPEND && packet[3] != DSP_RESUME;
	}

	static boolean isResp(byte[] packet) {
		// The vendor-event check comes first, so index 4 is known to exist.
		return isVendorEvent(packet) && packet[4] == RESP;
	}

	static boolean isOf(byte[] packet, byte[] cmd) {
		// Only the id byte is compared, with index 4 of the command frame; the kind byte is tested
		// separately by the callers.
		return packet[3] == cmd[4];
	}

	private static boolean isVendorEvent(byte[] packet) {
		// Null or anything shorter than six bytes gives false, so index 5 can be read once this
		// passes.
		return packet != null && packet.length >= 6 && packet[0] == 0x04 && packet[1] == (byte) 0xFF;
	}
}
