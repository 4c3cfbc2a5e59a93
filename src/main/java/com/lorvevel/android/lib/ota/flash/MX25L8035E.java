/*
 * Supplies constant IFlashInfo values for an 8M part, with the same MafID as the other MX25
 * classes.
 */
package com.lorvevel.android.lib.ota.flash;

public class MX25L8035E implements IFlashInfo {

	@Override
	public String Size() {
		return "8M";
	}

	@Override
	public byte MafID() {
		return (byte) 0xC2;
	}

	@Override
	public byte MemoryType() {
		return (byte) 0x20;
	}

	@Override
	public byte MemoryDesity() {
		return (byte) 0x14;
	}

}
