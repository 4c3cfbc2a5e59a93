package com.lorvevel.android.lib.util;

/**
 * Byte helpers. Multi-byte values are little-endian: index 0 holds the lowest byte.
 */
public class Converter {

	public static String byte2HexStr(byte[] b) {
		return byte2HexStr(b, b.length);
	}

	/**
	 * Upper-case hex of the first len bytes, separated by spaces, e.g. "01 00 FC".
	 */
	public static String byte2HexStr(byte[] b, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(String.format("%02X", b[i] & 0xff));
		}
		return sb.toString();
	}

	public static int BytesToU16(byte high, byte low) {
		return ((high & 0xff) << 8) | (low & 0xff);
	}

	public static byte[] ShortToBytes(short s) {
		return new byte[] { (byte) s, (byte) (s >> 8) };
	}

	public static byte[] intToByteArray(int i) {
		return new byte[] { (byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24) };
	}

	public static byte[] reverseByteArray(byte[] b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++)
			r[i] = b[b.length - 1 - i];
		return r;
	}
}
