/*
 * Integer codes for OTA progress events: the completion or failure of each stage, plus a progress
 * count, overall success and completion of the firmware-version check.
 */
package com.lorvevel.android.lib.ota.cmd;

/**
 * Record OTA progression status
 */
public class ProgressState {
    /**
     * Holds no state; every member is a static constant, so there is nothing to construct.
     */
    public ProgressState()
    {
    }
    /**
     * Codes 0 to 16 run without gaps and each value appears once.
     */
    public static final int OTA_INQUIRY_COMPLETE = 0;
    public static final int OTA_INIT_COMPLETE = 1;
    public static final int OTA_REG_COMPLETE = 2;
    public static final int OTA_UNLOCK_COMPLETE = 3;
    public static final int OTA_ERASE_COMPLETE = 4;
    public static final int OTA_ERASE_FAIL = 5;
    public static final int OTA_PROGRAM_COMPLETE = 6;
    public static final int OTA_PROGRAM_FAIL = 7;
    public static final int OTA_INIT_PROGRAM_DATA_FAIL = 8;
    public static final int OTA_APPLY_COMPLETE = 9;
    public static final int OTA_CANCEL_COMPLETE = 10;
    public static final int OTA_POLLING_COMPLETE = 11;
    public static final int OTA_POLLING_FAIL = 12;
    public static final int OTA_READ_COMPLETE = 13;
    public static final int OTA_READ_FAIL = 14;
    public static final int OTA_DL_COMPLETE = 15;
    public static final int OTA_DL_FAIL = 16;

    /**
     * These codes jump to 20 and skip 22, so the whole set can't be treated as one contiguous
     * range after 16.
     */
    public static final int OTA_PROGRESS_COUNT = 20;
    public static final int OTA_PROGRESS_SUCCESS = 21;
    public static final int OTA_CHECK_FW_VER_COMPLETE = 23;
}
