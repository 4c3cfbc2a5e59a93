/*
 * Base for OnLorvevelMmiEventListener in which every callback has an empty body. An event a
 * subclass does not override is dropped with no log and no error. Because this class implements
 * the full interface, a subclass compiles with only the overrides it needs.
 */
package com.selmetro.zolo.listener;

import com.lorvevel.android.lib.mmi.OnLorvevelMmiEventListener;

/**
 * Empty callbacks, so a listener overrides only the replies it needs.
 */
public class SimpleLorvevelMmiEventListener implements OnLorvevelMmiEventListener {

    /**
     * Parameters are Java bytes and so signed: a level sent as 200 arrives as -56, and
     * batteryLevel & 0xFF gives back 200.
     */
    @Override
    public void OnGetBatteryResp(byte batteryLevel) {
    }

    @Override
    public void OnGetBatteryInd(byte batteryLevel) {
    }

    @Override
    public void OnGetVoiceAssistantResp(byte enable) {
    }

    @Override
    public void OnCheckEqResp(byte eqIdx) {
    }

    /**
     * All five values arrive in one call as signed bytes, and each needs & 0xFF to be read as a
     * value from 0 to 255.
     */
    @Override
    public void OnCheckEqInd(byte a2dpEqIdx, byte auxEqIdx, byte a2dpEqTot,
                             byte auxEqTot, byte defaultEqIdx) {
    }

    @Override
    public void OnGetMasterATStatusResp(byte atStatus) {
    }

    @Override
    public void OnVoiceAssistantTrigger() {
    }

    @Override
    public void OnSetVoiceAssistantResp(byte result) {
    }

    @Override
    public void OnSetA2dpEqResp(byte result) {
    }

    @Override
    public void OnGetFwVersionResp(byte result) {
    }

    /**
     * Unlike OnGetFwVersionResp, which gets a byte, this call carries the version as a String.
     */
    @Override
    public void OnGetFwVersionInd(String fwVersionStr) {
    }

    @Override
    public void OnGetHwVersionResp(byte version) {
    }

    @Override
    public void OnAudioTransparencyToggleResp(byte atStatus) {
    }

    @Override
    public void OnGetRssiResp(byte rssi) {
    }

    @Override
    public void OnGetTwsSlaveBatteryResp(byte batteryLevel) {
    }

    @Override
    public void OnGetVolumeResp(byte volume) {
    }

    @Override
    public void OnCheckVoicePromptResp(byte enable) {
    }

    @Override
    public void OnGetVoiceCommandStatusResp(byte enable) {
    }

    @Override
    public void OnGetTwsSlaveFwVersionResp(byte result) {
    }

    @Override
    public void OnGetTwsSlaveFwVersionInd(String fwVersionStr) {
    }

    @Override
    public void OnGetChargeBatteryStatusResp(byte status) {
    }

    @Override
    public void OnGetChargeBatteryStatusFollowerResp(byte status) {
    }

    @Override
    public void OnGetSlaveATStatusResp(byte atStatus) {
    }

    @Override
    public void OnGetMasterATGainResp(byte gain) {
    }

    @Override
    public void OnGetSlaveATGainResp(byte gain) {
    }
}
