/*
 * Walks the app through a full run without asserting anything. A network-down broadcast is
 * followed by a network-up one, which hands the urls property to the DownloadManager, and each
 * request is then completed successfully. Last comes one pass of the background service over the
 * same URLs. After each step it pumps the main looper and prints the notices not yet printed, and
 * at the end it lists the requests and the saved files.
 */
package com.jalvatix.hecontent;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.jalvatix.hecontent.services.BMBackgroundDownloadService;
import com.jalvatix.hecontent.utils.BMCommon;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The start example, not a test: mvn test -Dtest=StartApp -Durls=URL,URL,...
 * Does only the host's and the caller's part and prints what the app shows.
 */
public class StartApp extends AppTest
{
	/**
	 * Index into notices of the first notice not yet printed, so each step prints only what is
	 * new.
	 */
	private int printed;

	private void step(String what)
	{
		runMainLooper();
		System.out.println("== " + what);
		for (; printed < notices.size(); printed++)
		{
			System.out.println("   notification  " + notices.get(printed));
		}
	}

	@Test
	public void start()
	{
		List<String> urls = Arrays.asList(System.getProperty("urls", "").split(","));
		DownloadManager mgr = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

		setNetwork(false);
		// Sent without deliver, so that step, not this call, runs the looper and prints the
		// result.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		step("connectivity change, network down");

		BMCommon.heDownloadList.addAll(urls);
		setNetwork(true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		step("connectivity change, network up, " + urls.size() + " URL(s) queued");

		// An empty Query has no id or status filter, so this cursor covers every request enqueued
		// above.
		Cursor all = mgr.query(new DownloadManager.Query());
		while (all.moveToNext())
		{
			long id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
			complete(id, DownloadManager.STATUS_SUCCESSFUL);
			step("DownloadManager: download " + id + " successful, DOWNLOAD_COMPLETE sent");
		}

		BMCommon.heDownloadList.addAll(urls);
		Robolectric.buildService(BMBackgroundDownloadService.class).create().startCommand(0, 1);
		step("BMBackgroundDownloadService started with " + urls.size() + " URL(s) queued");
		// The broadcast list is never cleared, so the connectivity and completion broadcasts sent
		// earlier are in it too. Only the service's reports match this action.
		for (Intent report : shadowOf(app).getBroadcastIntents())
		{
			if (BMCommon.DOWNLOAD_NOTIFICATION_INTENT.equals(report.getAction()))
			{
				System.out.println("   reported      " + report.getStringArrayListExtra(BMCommon.DOWNLOAD_NOTIFICATION_KEY));
			}
		}
		if (shadowOf(app).peekNextStartedService() != null)
		{
			System.out.println("   the app asked for another pass for " + BMCommon.heDownloadList);
		}

		System.out.println("== handed to the DownloadManager");
		// The cursor was read to its end above; moving to -1 lets moveToNext start again from the
		// first row.
		all.moveToPosition(-1);
		while (all.moveToNext())
		{
			DownloadManager.Request request = shadowOf(mgr).getRequest(all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID)));
			System.out.println("   " + shadowOf(request).getTitle() + " -> " + shadowOf(request).getDestination().getPath());
		}
		all.close();
		System.out.println("== files saved");
		for (File file : contentDir().listFiles())
		{
			System.out.println("   " + file.getName() + " (" + file.length() + " bytes)");
		}
	}
}
