package com.lorvevel.android.lib.ota.cmd;

import com.lorvevel.android.lib.ota.flash.FLASH_STRU;

/**
 * Contract for one step in a chain of commands: a step builds and sends its bytes, consumes reply
 * packets, reports status and completion, and links to the steps that follow it.
 */
public interface IAclHandleResp {
    void handleResp(byte[] packet);

    /**
     * Get next command
     */
    IAclHandleResp getNextCmd();
    void setNextCmd1(IAclHandleResp nextCmd);
    void setNextCmd2(IAclHandleResp nextCmd);
    void setFlashInfo(FLASH_STRU flash_stru);
    FLASH_STRU getFlashInfo();
    String getStatus();
    byte[] getCommand();
    void SendCmd();
    boolean isCompleted();
    boolean isRetryFailed();
}
