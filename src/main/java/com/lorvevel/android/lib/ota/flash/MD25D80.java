/*
 * Supplies constant IFlashInfo values for an 8M part; differs from FM25Q08A only in MafID.
 */
package com.lorvevel.android.lib.ota.flash;

public class MD25D80 implements IFlashInfo {

	@Override
	public String Size() {
		return "8M";
	}

	@Override
	public byte MafID() {
		return 0x51;
	}

	@Override
	public byte MemoryType() {
		return 0x40;
	}

	@Override
	public byte MemoryDesity() {
		return 0x14;
	}

}
