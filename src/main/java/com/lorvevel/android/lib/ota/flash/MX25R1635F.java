/*
 * Supplies constant IFlashInfo values for a 16M part; the empty public constructor acts like the
 * default one.
 */
package com.lorvevel.android.lib.ota.flash;

public class MX25R1635F implements IFlashInfo {
	public MX25R1635F() {
		
	}
	
	@Override
	public String Size() {
		return "16M";
	}

	@Override
	public byte MafID() {
		return (byte) 0xC2;
	}

	@Override
	public byte MemoryType() {
		return (byte) 0x28;
	}

	@Override
	public byte MemoryDesity() {
		return (byte) 0x15;
	}

}
