/*
 * Shows a network status message as a notification. The text comes from the
 * NETWORK_NOTIFICATION_KEY extra, which the network status receiver fills before each broadcast.
 */
package com.jalvatix.hecontent.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalvatix.hecontent.utils.BMCommon;
import com.jalvatix.main.R;

public class BMNetworkStatusNotificationReceiver extends BroadcastReceiver
{
	/**
	 * This is never changed, so each notice replaces the one shown before it. The other receivers
	 * here also post with id 0 and no tag, so all of them share that one slot.
	 */
	private static int notificationId = 0;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String notification = intent.getStringExtra(BMCommon.NETWORK_NOTIFICATION_KEY);
		
		Notification noti = new NotificationCompat.Builder(context)
        .setContentTitle(BMCommon.NOTIFICATION_CONTENT_TITLE)
        .setContentText(notification).setSmallIcon(R.drawable.ic_stat_notification)
        .build();
		     
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, noti);
	}

}
