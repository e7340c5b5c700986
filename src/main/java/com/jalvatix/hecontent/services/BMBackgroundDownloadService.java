/*
 * Starts one BMBackgroundDownloadTask per URL in heDownloadList. It records the list size as
 * downloadQueueSize, the total that the download notification receiver compares with
 * downloadCounter.
 */
package com.jalvatix.hecontent.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvatix.hecontent.utils.BMCommon;

public class BMBackgroundDownloadService extends Service
{
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		BMCommon.downloadQueueSize = BMCommon.heDownloadList.size();
		// Tasks remove URLs only in onPostExecute, which runs on the main thread like this method,
		// so the list holds still during this loop.
		for(int i=0;i<BMCommon.heDownloadList.size();i++)
		{
			BMBackgroundDownloadTask bmBackgroundDownloadTask = new BMBackgroundDownloadTask(getApplicationContext(), BMCommon.heDownloadList.get(i));
			bmBackgroundDownloadTask.execute();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
