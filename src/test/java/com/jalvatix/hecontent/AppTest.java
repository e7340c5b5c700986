/*
 * Base for the Robolectric tests: each test starts from the app in its manifest, with the static
 * download state in BMCommon reset. Subclasses drive the app by faking connectivity, sending
 * broadcasts and marking DownloadManager requests done. runMainLooper is the single pump: it
 * interleaves main-looper messages with the captured AsyncTask work and records each notification
 * shown under id 0 into notices. Tests then compare notices as a sequence.
 */
package com.jalvatix.hecontent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.jalvatix.hecontent.utils.BMCommon;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/** Runs the app in Robolectric from its manifest; the process-wide queues start empty. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected Application app;
	/** Every notice shown under id 0, in order, each kept once when it first shows. */
	protected final List<String> notices = new ArrayList<String>();
	/** AsyncTask work, run a task at a time while the main looper is idle, as a device's serial executor does. */
	private final Queue<Runnable> background = new ArrayDeque<Runnable>();

	@Before
	public void startApp()
	{
		app = RuntimeEnvironment.getApplication();
		// These fields are static, so without this reset one test's queued URLs, ids and counters
		// would carry into the next test run in the same JVM.
		BMCommon.heDownloadList.clear();
		BMCommon.downloadQueueIdList.clear();
		BMCommon.downloadQueueSize = 0;
		BMCommon.downloadCounter = 0;
		// AsyncTask execution now only queues the task here; no background work runs until
		// runMainLooper takes it.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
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
		runMainLooper();
	}

	/** Runs the main looper and the AsyncTasks to the end, a task at a time, keeping each new notice. */
	protected void runMainLooper()
	{
		while (!shadowOf(Looper.getMainLooper()).isIdle() || !background.isEmpty())
		{
			// Main-looper messages always go first, and a background task runs only when the
			// looper has nothing pending. Whatever a task posts to the main thread is therefore
			// handled before the next task starts.
			if (shadowOf(Looper.getMainLooper()).isIdle())
			{
				background.remove().run();
			}
			else
			{
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			String notice = shown();
			// A notice is added only when it differs from the last one kept, so a notice that
			// stays up over many steps appears once. The same text shown again after a different
			// one is added again.
			if (notice != null && (notices.isEmpty() || !notices.get(notices.size() - 1).equals(notice)))
			{
				notices.add(notice);
			}
		}
	}

	/** As the device does when a download ends: sets its status and sends DOWNLOAD_COMPLETE. */
	protected void complete(long id, int status)
	{
		DownloadManager mgr = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// Status 0 leaves the request untouched and skips getRequest, which lets a test complete
		// an id that was never enqueued.
		if (status != 0)
		{
			shadowOf(shadowOf(mgr).getRequest(id)).setStatus(status);
		}
		deliver(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
	}

	/** The folder the app downloads into: DEFAULT_PATH under external storage. */
	protected File contentDir()
	{
		return new File(Environment.getExternalStorageDirectory(), BMCommon.DEFAULT_PATH);
	}

	/** Title and text of the notification shown under id 0, or null. */
	protected String shown()
	{
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}
}
