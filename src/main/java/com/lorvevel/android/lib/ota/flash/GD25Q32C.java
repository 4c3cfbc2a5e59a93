/*
 * Supplies constant IFlashInfo values for a 32M part; differs from the other GD25Q classes only in
 * MemoryDesity and Size.
 */
package com.lorvevel.android.lib.ota.flash;

public class GD25Q32C implements IFlashInfo {

	@Override
	public String Size() {
		return "32M";
	}

	@Override
	public byte MafID() {
		return (byte) 0xC8;
	}

	@Override
	public byte MemoryType() {
		return (byte) 0x40;
	}

	@Override
	public byte MemoryDesity() {
		return (byte) 0x16;
	}

}
