/*
 * Checks how the app's DOWNLOAD_COMPLETE receiver updates BMCommon's queue. Before each test, two
 * URLs are enqueued through a connectivity broadcast. Each test then marks DownloadManager
 * requests through complete, which also sends the completion broadcast.
 */
package com.jalvatix.hecontent;

import static org.junit.Assert.assertEquals;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalvatix.hecontent.utils.BMCommon;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DownloadCompleteTest extends AppTest
{
	private List<Long> ids;

	/** Two URLs handed to the DownloadManager through the app's own network receiver. */
	@Before
	public void enqueueTwo()
	{
		BMCommon.heDownloadList.add("http://127.0.0.1/a.pdf");
		BMCommon.heDownloadList.add("http://127.0.0.1/b.pdf");
		setNetwork(true);
		deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Copied, because the tests compare it with the live list afterwards.
		ids = new ArrayList<Long>(BMCommon.downloadQueueIdList);
		assertEquals(2, ids.size());
	}

	@Test
	public void eachSuccessCountsDownUntilCompleted()
	{
		complete(ids.get(0), DownloadManager.STATUS_SUCCESSFUL);
		// One of two has succeeded, so the notice shows what is still outstanding against the
		// queue size.
		assertEquals("HE Sensibilisation: Download remaining : (1/2)", shown());
		complete(ids.get(1), DownloadManager.STATUS_SUCCESSFUL);
		assertEquals("HE Sensibilisation: Downloading Completed", shown());
		assertEquals(0, BMCommon.downloadQueueSize);
	}

	@Test
	public void failedAndUntrackedDownloadsLeaveTheListAlone()
	{
		complete(ids.get(0), DownloadManager.STATUS_FAILED);
		// An id the app never enqueued, with its status left alone.
		complete(999, 0);
		assertEquals(ids, BMCommon.downloadQueueIdList);
		assertEquals(2, BMCommon.downloadQueueSize);
		assertEquals("HE Sensibilisation: Downloading Started", shown());
	}
}
