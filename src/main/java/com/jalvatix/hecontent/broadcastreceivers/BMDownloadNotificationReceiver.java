package com.jalvatix.hecontent.broadcastreceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalvatix.hecontent.services.BMBackgroundDownloadService;
import com.jalvatix.hecontent.utils.BMCommon;
import com.jalvatix.main.R;

public class BMDownloadNotificationReceiver extends BroadcastReceiver
{
	private static int notificationId = 0;
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The extra is the two-item list built by BMBackgroundDownloadTask: index 0 is the file
		// name, index 1 the status. Only successes post a notification.
		if(intent.getStringArrayListExtra(BMCommon.DOWNLOAD_NOTIFICATION_KEY).get(1).equals("downloaded"))
		{
			String notification = intent.getStringArrayListExtra(BMCommon.DOWNLOAD_NOTIFICATION_KEY).get(0);
			// Successful tasks remove their URL from heDownloadList before broadcasting, so done
			// equals queue size minus remaining: 5 queued with 3 left gives "(2/5)".
			String extendedNotification = "("+(BMCommon.downloadQueueSize - BMCommon.heDownloadList.size())+"/"+BMCommon.downloadQueueSize+")";
			
			Notification noti = new NotificationCompat.Builder(context)
	        .setContentTitle(BMCommon.NOTIFICATION_CONTENT_TITLE)
	        .setContentText(notification+":"+extendedNotification).setSmallIcon(R.drawable.ic_stat_notification)
	        .build();
			     
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, noti);
		}
		
		
		// downloadCounter rises once per finished task, whether it succeeded or not. When it
		// reaches the queue size the batch is over, and URLs still in the list start a new pass if
		// this one downloaded any. Those that failed every time wait for the next network change.
		if(BMCommon.downloadCounter == BMCommon.downloadQueueSize)
		{
			boolean downloadedAny = BMCommon.heDownloadList.size() < BMCommon.downloadQueueSize;
			BMCommon.downloadCounter = 0;
			BMCommon.downloadQueueSize = 0;
			if(BMCommon.heDownloadList.size() != 0 && downloadedAny)
			{
				Intent ServiceIntent = new Intent(context, BMBackgroundDownloadService.class);
				context.startService(ServiceIntent);
			}
		}
	}
}
