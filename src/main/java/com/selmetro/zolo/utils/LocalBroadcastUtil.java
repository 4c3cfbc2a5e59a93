/*
 * Sends and receives in-process broadcasts through the local broadcast manager held by the
 * application singleton, so every send and registration uses that one manager. A sender passes an
 * action and, optionally, a byte or String payload stored under the extra key "extraData". A
 * receiver registers for one or more actions and is later removed by passing the same receiver
 * object.
 */
package com.selmetro.zolo.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.selmetro.zolo.application.ZoloApplication;

public class LocalBroadcastUtil {
	public static final String ACTION_RECORD_STOP = "com.oceanwing.zolo.action.record.stop";

	private LocalBroadcastUtil() {

	}

	public static void sendBroadcast(String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		ZoloApplication.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
	}

	public static void sendBroadcast(String action, byte data) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("extraData", data);
		ZoloApplication.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
	}

	public static void sendBroadcast(String action, String data) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("extraData", data);
		ZoloApplication.getInstance().getLocalBroadcastManager().sendBroadcast(intent);
	}

	/**
	 * Every listed action goes into one shared filter, so the receiver is called for any of them.
	 */
	public static void registerReceiver(BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}

		ZoloApplication.getInstance().getLocalBroadcastManager().registerReceiver(receiver, filter);
	}

	public static void unregisterReceiver(BroadcastReceiver receiver) {
		ZoloApplication.getInstance().getLocalBroadcastManager().unregisterReceiver(receiver);
	}
}
