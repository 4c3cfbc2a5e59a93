/*
 * Twenty-one int codes, numbered 0x01 to 0x15 with no gaps or repeats, so a switch on a single int
 * can tell every one apart.
 */
package com.selmetro.zolo.constants;

public class MessageWhatConstants {

    /**
     * Numbering starts at 0x01, so an unset value of 0 matches none of these codes.
     */
    public static final int MSG_EXIT_APP              = 0x01;
    public static final int MSG_SPP_CONNECTED         = 0x02;
    public static final int MSG_SPP_DISCONNECTED      = 0x03;
    public static final int MSG_GET_BATTERY_RESPONSE  = 0x04;
    public static final int MSG_GET_BATTERY_VALUE     = 0x05;
    public static final int MSG_GET_VOICE_ASSISTANT_RESPONSE = 0x06;
    public static final int MSG_GET_EQUALIZER_RESPONSE = 0x07;
    public static final int MSG_GET_EQUALIZER_VALUE   = 0x08;
    public static final int MSG_GET_TRANSPARENCY_RESPONSE = 0x09   ;
    public static final int MSG_VOICE_ASSISTANT_TRIGGER         = 0x0A;
    public static final int MSG_SET_VOICE_ASSISTANT_RESPONSE    = 0x0B;
    public static final int MSG_SET_A2DP_EQUALIZER_RESPONSE     = 0x0C;
    public static final int MSG_GET_FIRMWARE_RESPONSE           = 0x0D;
    public static final int MSG_GET_FIRMWARE_VALUE              = 0x0E;
    public static final int MSG_GET_HARDWARE_RESPONSE           = 0x0F;
    public static final int MSG_GET_TRANSPARENCY_TOGGLE_RESPONSE = 0x10;
    public static final int MSG_GET_RSSI = 0x11;
    public static final int MSG_GET_RSSI_RESPONSE = 0x12;
    public static final int MSG_STOP_BLUETOOTH_SCAN = 0x13;
    public static final int MSG_REFRESH_BATTERY = 0x14;
    public static final int MSG_GET_HFP_SERVICE = 0x15;

    /**
     * Private constructor, so this class is only a holder of constants and cannot be instantiated.
     */
    private MessageWhatConstants(){}

}
