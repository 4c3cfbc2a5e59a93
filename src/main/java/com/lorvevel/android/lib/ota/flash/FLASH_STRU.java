package com.lorvevel.android.lib.ota.flash;

public class FLASH_STRU {
	public String flashSize;//The flash size
	public byte MemoryType;//The byte in hex of memory type
	public byte MafID ;//the byte in hex of MID Allocation, for check vendor flash and type
	public byte MemoryDesity;//The byte in hex of Memory Density
	public byte flashType;//external or internal.
}
