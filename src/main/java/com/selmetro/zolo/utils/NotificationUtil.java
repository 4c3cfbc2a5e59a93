/*
 * Posts and removes status-bar notifications keyed by an integer id, such as
 * NOTIFICATION_ID_LOST_REMINDER. Tapping a posted notification opens Z2010MainActivity with
 * isFromNotification set to true, and the notification then clears itself. Posting again with the
 * same id replaces the earlier notification, and cancelNotification removes it by that id.
 */
package com.selmetro.zolo.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.lorvevel.android.lib.R;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;

public class NotificationUtil {
	public static final int NOTIFICATION_ID_LOST_REMINDER = 1;

	private NotificationUtil() {

	}

	public static void showNotification(Context context, int messageResId, int notifyId) {
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, Z2010MainActivity.class);
		intent.putExtra("isFromNotification", true);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification here share one pending
		// intent, whose extras are refreshed on each call.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(com.selmetro.zolo.R.drawable.ic_notification)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.selmetro.zolo.R.mipmap.ic_launcher_zolo))
				.setContentTitle(context.getString(R.string.app_name)).setContentIntent(pendingIntent).setAutoCancel(true).setContentText(context.getString(messageResId));

		mNotifyMgr.notify(notifyId, mBuilder.build());
	}

	public static void cancelNotification(Context context, int notifyId) {
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(notifyId);
	}
}
