/*
 * Supplies constant IFlashInfo values for a 32M part; matches MX25R1635F except for MemoryDesity
 * and Size.
 */
package com.lorvevel.android.lib.ota.flash;

public class MX25R3235F implements IFlashInfo {
	public MX25R3235F() {
		
	}
	
	@Override
	public String Size() {
		return "32M";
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
		return 0x16;
	}

}
