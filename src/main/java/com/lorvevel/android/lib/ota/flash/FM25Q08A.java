/*
 * Returns the fixed identification bytes and the "8M" size label for one flash part, through
 * IFlashInfo.
 */
package com.lorvevel.android.lib.ota.flash;

public class FM25Q08A implements IFlashInfo {

	@Override
	public String Size() {
		return "8M";
	}

	@Override
	public byte MafID() {
		return (byte)0xA1;
	}

	@Override
	public byte MemoryType() {
		return (byte)0x40;
	}

	@Override
	public byte MemoryDesity() {
		return (byte)0x14;
	}

}
