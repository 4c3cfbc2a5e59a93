/*
 * Turns device event callbacks into local broadcasts, one ActionConstants action for each
 * callback, and logs several values along the way. Response and indication callbacks use separate
 * actions. For example, the check-EQ response goes out as ACTION_CHECK_EQ_RESPONSE while the
 * indication goes out as ACTION_CHECK_EQ_VALUE. The two battery callbacks and
 * OnVoiceAssistantTrigger do nothing. The hardware version byte is converted to a "major.minor"
 * string before sending, and every other value is forwarded unchanged.
 */
package com.selmetro.zolo.listener;

import com.selmetro.zolo.constants.ActionConstants;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.utils.LogUtil;

public class Z2010LorvevelMMiListener extends SimpleLorvevelMmiEventListener {

    @Override
    public void OnGetBatteryResp(byte batteryLevel) {
    }

    @Override
    public void OnGetBatteryInd(byte batteryLevel) {
    }

    @Override
    public void OnGetVoiceAssistantResp(byte enable) {
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_GET_VOICE_ASSISTANT_RESPONSE, enable);
    }

    @Override
    public void OnCheckEqResp(byte eqIdx) {
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_CHECK_EQ_RESPONSE, eqIdx);
    }

    @Override
    public void OnCheckEqInd(byte a2dpEqIdx, byte auxEqIdx, byte a2dpEqTot,
                             byte auxEqTot, byte defaultEqIdx) {
        LogUtil.e("get eqIndex -> " + a2dpEqIdx);
        // Only the A2DP index is broadcast; the AUX index, both totals and the default index are
        // dropped.
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_CHECK_EQ_VALUE, a2dpEqIdx);
    }

    @Override
    public void OnGetMasterATStatusResp(byte atStatus) {
        LogUtil.e("get master at status -> " + atStatus);
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_GET_MASTER_AT_STATUS_RESPONSE, atStatus);
    }

    @Override
    public void OnVoiceAssistantTrigger() {

    }

    @Override
    public void OnSetVoiceAssistantResp(byte result) {
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_SET_VOICE_ASSISTANT_RESPONSE, result);
    }

    @Override
    public void OnSetA2dpEqResp(byte result) {
        LogUtil.e("set a2dp eq -> " + result);
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_SET_A2DP_EQ_RESPONSE, result);
    }

    @Override
    public void OnGetFwVersionResp(byte result) {
        // The firmware response carries only a status byte; the version string arrives separately
        // through OnGetFwVersionInd.
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_GET_FIRMWARE_RESPONSE, result);
    }

    @Override
    public void OnGetFwVersionInd(String fwVersionStr) {
        LogUtil.e("get firmware -> " + fwVersionStr);
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_GET_FIRMWARE_VALUE, fwVersionStr);
    }

    @Override
    public void OnGetHwVersionResp(byte version) {
        // The mask is needed because a negative byte sign-extends when shifted, for example (byte)
        // 0x9A is -102, -102 >> 4 is -7, and -7 & 0xf gives 9.
        int major = (version >> 4) & 0xf; // higher 4 bits
        int minor = version & 0xf; // lower 4 bits
        // Continuing the example, 0x9A becomes "9.10", and 0x21 becomes "2.1".
        String hardware = String.valueOf(major) + '.' + String.valueOf(minor);
        LogUtil.e("get hardware -> " + hardware);
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_GET_HARDWARE_RESPONSE, hardware);
    }

    @Override
    public void OnAudioTransparencyToggleResp(byte atStatus) {
        LogUtil.e("toggle transparency -> " + atStatus);
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_AT_TOGGLE_RESPONSE, atStatus);
    }

    @Override
    public void OnGetRssiResp(byte rssi) {
        LogUtil.e("get rssi -> " + rssi);
        LocalBroadcastUtil.sendBroadcast(ActionConstants.ACTION_GET_RSSI_RESPONSE, rssi);
    }
}
