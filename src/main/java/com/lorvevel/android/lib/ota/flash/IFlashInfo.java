/*
 * Reports a flash part's size label and three identification bytes.
 */
package com.lorvevel.android.lib.ota.flash;

public interface IFlashInfo {
	public String Size();
	public byte MafID ();
	public byte MemoryType();
	public byte MemoryDesity();
}
