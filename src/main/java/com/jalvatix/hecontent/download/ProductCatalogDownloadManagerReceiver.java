/*
 * Tracks DownloadManager jobs that ProductCatalogDownloadTask enqueued and reports progress as
 * notifications. A broadcast id found in downloadQueueIdList is looked up. If that job succeeded,
 * its id leaves the list and a "Download remaining" notice shows the list size over
 * downloadQueueSize. Once the list is empty, the batch size is reset to 0 and a completion notice
 * is posted.
 */
package com.jalvatix.hecontent.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;

import com.jalvatix.hecontent.utils.BMCommon;
import com.jalvatix.main.R;

public class ProductCatalogDownloadManagerReceiver extends BroadcastReceiver
{
	private static int notificationId = 0;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Broadcasts for downloads this code did not enqueue, or whose id has already left the
		// list, skip the lookup.
		if(BMCommon.downloadQueueIdList.contains(receivedID))
		{
			DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(receivedID);
			Cursor cur = mgr.query(query);
			int index = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
			// A job whose status is not successful keeps its id in the list, and no completion
			// notice follows while it stays there.
			if (cur.moveToFirst())
			if (cur.getInt(index) == DownloadManager.STATUS_SUCCESSFUL)
			{				
				BMCommon.downloadQueueIdList.remove(receivedID);
				// With 4 ids enqueued and downloadQueueSize 4, the first success leaves 3 ids and
				// shows "(3/4)".
				String extendedNotification = "("+BMCommon.downloadQueueIdList.size()+"/"+BMCommon.downloadQueueSize+")";
				Notification noti = new NotificationCompat.Builder(context)
		        .setContentTitle(BMCommon.NOTIFICATION_CONTENT_TITLE)
		        .setContentText("Download remaining : "+extendedNotification).setSmallIcon(R.drawable.ic_stat_notification)
		        .build();
			     
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(notificationId, noti);
			}
		cur.close();
		}
		
		// This check runs on every broadcast, including ones whose id was not matched, so while
		// the list is empty each of them reposts the completion notice.
		if(BMCommon.downloadQueueIdList.isEmpty())
		{
			BMCommon.downloadQueueSize = 0;
			
			Notification noti = new NotificationCompat.Builder(context)
	        .setContentTitle(BMCommon.NOTIFICATION_CONTENT_TITLE)
	        .setContentText(BMCommon.NOTIFICATION_DOWNLOAD_COMPLETE).setSmallIcon(R.drawable.ic_stat_notification)
	        .build();
		     
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, noti);
		}
	}

}
