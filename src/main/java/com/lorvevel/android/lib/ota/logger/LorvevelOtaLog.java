package com.lorvevel.android.lib.ota.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends lines to a log file in the library's data folder, creating the folder when missing.
 */
public class LorvevelOtaLog {
	private static final String TAG = "LorvevelLog";
	private static final String DIR = "/sdcard/SpkAdapt/";

	public static synchronized void LogToFile(String text) {
		try {
			new File(DIR).mkdirs();
			FileWriter w = new FileWriter(DIR + "log.txt", true);
			w.write(text);
			w.close();
		} catch (IOException e) {
			Log.d(TAG, "LogToFile: " + e.getMessage());
		}
	}
}
