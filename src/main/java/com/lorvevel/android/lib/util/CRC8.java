package com.lorvevel.android.lib.util;

/**
 * Plain CRC-8, most significant bit first, over the bytes given to update.
 */
public class CRC8 {
	private final int mPolynom;
	private int mCrc;

	public CRC8(int polynom, byte initial) {
		mPolynom = polynom & 0xff;
		mCrc = initial & 0xff;
	}

	public void update(byte[] data) {
		for (byte b : data) {
			mCrc ^= b & 0xff;
			for (int i = 0; i < 8; i++)
				mCrc = ((mCrc & 0x80) != 0 ? (mCrc << 1) ^ mPolynom : mCrc << 1) & 0xff;
		}
	}

	public int getValue() {
		return mCrc;
	}
}
