/*
 * Reacts to a connectivity broadcast by posting status messages and, when online with URLs
 * waiting, starting the download-manager task. Each message goes out with action
 * NETWORK_NOTIFICATION_INTENT and its text under NETWORK_NOTIFICATION_KEY. Online with a non-empty
 * heDownloadList gives "found" then "download start". Online with an empty list gives "found" then
 * "queue empty". Offline gives one "not found" message.
 */
package com.jalvatix.hecontent.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvatix.hecontent.download.ProductCatalogDownloadTask;
import com.jalvatix.hecontent.utils.BMCommon;

public class BMNetworkStatusReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// One intent serves every broadcast below, and each putExtra replaces the value under the
		// same key.
		Intent NetworkNotificationIntent = new Intent (BMCommon.NETWORK_NOTIFICATION_INTENT);
		
		if(isOnline(context))
		{
			
			NetworkNotificationIntent.putExtra(BMCommon.NETWORK_NOTIFICATION_KEY,BMCommon.NETWORK_NOTIFICATION_VALUE_NETWORK_FOUND);
			context.sendBroadcast(NetworkNotificationIntent);
			
			if(BMCommon.heDownloadList.size() != 0)
			{
			NetworkNotificationIntent.putExtra(BMCommon.NETWORK_NOTIFICATION_KEY,BMCommon.NETWORK_NOTIFICATION_DOWNLOAD_START);
			context.sendBroadcast(NetworkNotificationIntent);
			
			ProductCatalogDownloadTask productCatalogDownloadTask = new ProductCatalogDownloadTask(context);
			productCatalogDownloadTask.execute();
			}
			else
			{
				NetworkNotificationIntent.putExtra(BMCommon.NETWORK_NOTIFICATION_KEY,BMCommon.NETWORK_NOTIFICATION_VALUE_QUEUE_EMPTY);
				context.sendBroadcast(NetworkNotificationIntent);
			}
		}
		else
		{
			NetworkNotificationIntent.putExtra(BMCommon.NETWORK_NOTIFICATION_KEY,BMCommon.NETWORK_NOTIFICATION_VALUE_NETWORK_NOTFOUND);
			context.sendBroadcast(NetworkNotificationIntent);
		}
	}
	
	/**
	 * A network that is still connecting counts as online. With no active network
	 * getActiveNetworkInfo returns null, which gives false.
	 */
	public boolean isOnline(Context context)
	{
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
}
