package com.lorvevel.android.lib.mmi;

public interface OnLorvevelCallerNameEventListener {
	/**
	 * Status of setCallerNameOn/Off (0 = done).
	 */
	void OnSetCallerNameResp(byte result);

	/**
	 * Reply of getCallerNameStatus: 1 on, 0 off.
	 */
	void OnGetCallerNameStatusResp(byte status);

	/**
	 * A caller report packet as received.
	 */
	void OnCallerNameProgress(byte[] packet);
}
