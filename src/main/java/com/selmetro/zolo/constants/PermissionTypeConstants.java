/*
 * Six distinct int codes, 0x00 through 0x05, for telling permission-related request types apart.
 */
package com.selmetro.zolo.constants;

public class PermissionTypeConstants {

    public static final int PERMISSION_TYPE_BLUETOOTH = 0x00;
    public static final int PERMISSION_TYPE_RECORD_AUDIO = 0x01;
    public static final int PERMISSION_TYPE_START_SCO = 0x02;
    public static final int PERMISSION_TYPE_STOP_SCO = 0x03;
    public static final int PERMISSION_TYPE_START_DISCOVERY = 0x04;
    public static final int PERMISSION_TYPE_CANCEL_DISCOVERY = 0x05;

    private PermissionTypeConstants(){}

}
