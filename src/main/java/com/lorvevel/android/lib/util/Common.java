package com.lorvevel.android.lib.util;

public class Common {

	/**
	 * An MMI command frame followed by data; the length byte (index 3) grows by data.length.
	 */
	public static byte[] combineComplexCmd(byte[] cmd, byte[] data) {
		byte[] out = new byte[cmd.length + data.length];
		System.arraycopy(cmd, 0, out, 0, cmd.length);
		System.arraycopy(data, 0, out, cmd.length, data.length);
		out[3] = (byte) (cmd[3] + data.length);
		return out;
	}
}
