package com.lorvevel.android.lib.SpeakerAdaptation;

import com.lorvevel.android.lib.ota.logger.LorvevelOtaLog;

/**
 * The speaker adaptation log: the same file as the OTA log.
 */
public class LorvevelLog extends LorvevelOtaLog {
}
