package com.lorvevel.android.lib.mmi;

/**
 * Replies of the MMI commands. A Resp carries one byte: a status (0 = done) or the value the
 * callback names; an Ind carries the data the headphones report.
 */
public interface OnLorvevelMmiEventListener {
	void OnGetBatteryResp(byte batteryLevel);

	void OnGetBatteryInd(byte batteryLevel);

	void OnGetVoiceAssistantResp(byte enable);

	void OnCheckEqResp(byte eqIdx);

	void OnCheckEqInd(byte a2dpEqIdx, byte auxEqIdx, byte a2dpEqTot, byte auxEqTot, byte defaultEqIdx);

	void OnGetMasterATStatusResp(byte atStatus);

	void OnVoiceAssistantTrigger();

	void OnSetVoiceAssistantResp(byte result);

	void OnSetA2dpEqResp(byte result);

	void OnGetFwVersionResp(byte result);

	void OnGetFwVersionInd(String fwVersionStr);

	void OnGetHwVersionResp(byte version);

	void OnAudioTransparencyToggleResp(byte atStatus);

	void OnGetRssiResp(byte rssi);

	void OnGetTwsSlaveBatteryResp(byte batteryLevel);

	void OnGetVolumeResp(byte volume);

	void OnCheckVoicePromptResp(byte enable);

	void OnGetVoiceCommandStatusResp(byte enable);

	void OnGetTwsSlaveFwVersionResp(byte result);

	void OnGetTwsSlaveFwVersionInd(String fwVersionStr);

	void OnGetChargeBatteryStatusResp(byte status);

	void OnGetChargeBatteryStatusFollowerResp(byte status);

	void OnGetSlaveATStatusResp(byte atStatus);

	void OnGetMasterATGainResp(byte gain);

	void OnGetSlaveATGainResp(byte gain);
}
