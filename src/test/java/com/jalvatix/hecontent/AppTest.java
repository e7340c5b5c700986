package com.jalvatix.hecontent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalvatix.hecontent.utils.BMCommon;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app in Robolectric from its manifest; the process-wide queues start empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected Application app;

	@Before
	public void startApp()
	{
		app = RuntimeEnvironment.getApplication();
		BMCommon.heDownloadList.clear();
		BMCommon.downloadQueueIdList.clear();
		BMCommon.downloadQueueSize = 0;
		BMCommon.downloadCounter = 0;
		// AsyncTasks run inside execute(); onPostExecute still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	protected void setNetwork(boolean up)
	{
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Sends the broadcast to the manifest's receivers and runs the main looper to the end. */
	protected void deliver(Intent intent)
	{
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Title and text of the notification shown under id 0, or null. */
	protected String shown()
	{
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}
}
