package com.lorvevel.android.lib.ota;

import android.os.Handler;

import com.lorvevel.android.lib.ota.cmd.IAclHandleResp;
import com.lorvevel.android.lib.ota.cmd.ProgressState;
import com.lorvevel.android.lib.spp.LorvevelLink;

/**
 * Runs OTA steps one after another: it is the link's ACL listener, hands each reply to the current
 * step and sends the next step once the current one completes. The firmware check is the only
 * step there is, so a completed step is reported to the handler as OTA_CHECK_FW_VER_COMPLETE with
 * the step's status text.
 */
public class LorvevelOtaFlowMgr implements OnLorvevelAclEventListener {
	private final LorvevelLink mLorvevelLink;
	private final Handler mHandler;
	private IAclHandleResp mCurrentCmd;

	public LorvevelOtaFlowMgr(LorvevelLink lorvevelLink, Handler handler) {
		mLorvevelLink = lorvevelLink;
		mHandler = handler;
		mLorvevelLink.setAclEventListener(this);
	}

	public Handler getHandler() {
		return mHandler;
	}

	public LorvevelLink getLorvevelLink() {
		return mLorvevelLink;
	}

	public synchronized void start(IAclHandleResp firstCmd) {
		mCurrentCmd = firstCmd;
		firstCmd.SendCmd();
	}

	@Override
	public synchronized void OnHandleCurrentCmd(byte[] packet) {
		IAclHandleResp cmd = mCurrentCmd;
		if (cmd == null)
			return;
		cmd.handleResp(packet);
		if (cmd.isCompleted()) {
			mHandler.obtainMessage(ProgressState.OTA_CHECK_FW_VER_COMPLETE, cmd.getStatus()).sendToTarget();
			mCurrentCmd = cmd.getNextCmd();
			if (mCurrentCmd != null)
				mCurrentCmd.SendCmd();
		}
	}
}
