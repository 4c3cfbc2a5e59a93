package com.lorvevel.android.lib.ota;

/**
 * One flash or DSP command: builds its frame, sends it and parses its reply.
 */
public interface IACL_CMD {
	byte[] getCommand();

	void SendCmd();

	void ParsePacket(byte[] packet);
}
