package com.selmetro.zolo.listener;

import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.utils.LogUtil;

/**
 * Relays device replies as local broadcasts keyed by action strings, so receivers must use the
 * same strings. Battery and voice assistant trigger events are ignored.
 */
public class Z2010LorvevelMMiListener extends SimpleLorvevelMmiEventListener {

    @Override
    public void OnGetBatteryResp(byte batteryLevel) {
    }

    @Override
    public void OnGetBatteryInd(byte batteryLevel) {
    }

    @Override
    public void OnGetVoiceAssistantResp(byte enable) {
        LocalBroadcastUtil.sendBroadcast("get.voice.assistant.response", enable);
    }

    @Override
    public void OnCheckEqResp(byte eqIdx) {
        LocalBroadcastUtil.sendBroadcast("check.eq.response", eqIdx);
    }

    /**
     * Only the A2DP EQ index is broadcast; the other four arguments are dropped.
     */
    @Override
    public void OnCheckEqInd(byte a2dpEqIdx, byte auxEqIdx, byte a2dpEqTot,
                             byte auxEqTot, byte defaultEqIdx) {
        LogUtil.e("get eqIndex -> " + a2dpEqIdx);
        LocalBroadcastUtil.sendBroadcast("check.eq.value", a2dpEqIdx);
    }

    @Override
    public void OnGetMasterATStatusResp(byte atStatus) {
        LogUtil.e("get master at status -> " + atStatus);
        LocalBroadcastUtil.sendBroadcast("get.master.at.status.response", atStatus);
    }

    @Override
    public void OnVoiceAssistantTrigger() {

    }

    @Override
    public void OnSetVoiceAssistantResp(byte result) {
        LocalBroadcastUtil.sendBroadcast("set.voice.assistant.response", result);
    }

    @Override
    public void OnSetA2dpEqResp(byte result) {
        LogUtil.e("set a2dp eq -> " + result);
        LocalBroadcastUtil.sendBroadcast("set.a2dp.eq.response", result);
    }

    @Override
    public void OnGetFwVersionResp(byte result) {
        LocalBroadcastUtil.sendBroadcast("get.firmware.response", result);
    }

    /**
     * The Resp callback only carries a result byte; the version text arrives here.
     */
    @Override
    public void OnGetFwVersionInd(String fwVersionStr) {
        LogUtil.e("get firmware -> " + fwVersionStr);
        LocalBroadcastUtil.sendBroadcast("get.firmware.value", fwVersionStr);
    }

    @Override
    public void OnGetHwVersionResp(byte version) {
        // The high nibble is major and the low nibble is minor, with no padding: 0x21 gives "2.1",
        // and 0x1A gives "1.10".
        int major = (version >> 4) & 0xf; // higher 4 bits
        int minor = version & 0xf; // lower 4 bits
        String hardware = String.valueOf(major) + '.' + String.valueOf(minor);
        LogUtil.e("get hardware -> " + hardware);
        LocalBroadcastUtil.sendBroadcast("get.hardware.response", hardware);
    }

    @Override
    public void OnAudioTransparencyToggleResp(byte atStatus) {
        LogUtil.e("toggle transparency -> " + atStatus);
        LocalBroadcastUtil.sendBroadcast("at.toggle.response", atStatus);
    }

    @Override
    public void OnGetRssiResp(byte rssi) {
        LogUtil.e("get rssi -> " + rssi);
        LocalBroadcastUtil.sendBroadcast("get.rssi.response", rssi);
    }
}
