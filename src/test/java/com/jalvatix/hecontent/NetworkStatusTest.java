/*
 * Checks the app's connectivity receiver: the notice it shows for a network change, and how it
 * hands heDownloadList to the DownloadManager. Each connectivityChange sets the shadow network and
 * delivers CONNECTIVITY_ACTION. The test then inspects the shadow DownloadManager's requests and
 * BMCommon's static queue.
 */
package com.jalvatix.hecontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalvatix.hecontent.utils.BMCommon;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;

public class NetworkStatusTest extends AppTest
{
	private void connectivityChange(boolean up)
	{
		setNetwork(up);
		deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void networkNoticeTellsWhetherTheNetworkIsUp()
	{
		connectivityChange(false);
		connectivityChange(true);
		// When the network comes up with an empty queue, a second notice follows Network found.
		assertEquals(List.of("HE Sensibilisation: Network not found", "HE Sensibilisation: Network found",
				"HE Sensibilisation: Download Queue is empty"), notices);
	}

	@Test
	public void queuedUrlsAreHandedToTheDownloadManagerOnce()
	{
		DownloadManager mgr = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		String dir = contentDir().getAbsolutePath();
		BMCommon.heDownloadList.add("http://127.0.0.1/docs/a.pdf");
		connectivityChange(true);
		ShadowDownloadManager shadow = shadowOf(mgr);
		assertEquals(1, shadow.getRequestCount());
		ShadowDownloadManager.ShadowRequest first = shadowOf(shadow.getRequest(BMCommon.downloadQueueIdList.get(0)));
		assertEquals("a.pdf", first.getTitle().toString());
		// The file name is the last segment of the URL path, saved under contentDir, and it is
		// also the request's title.
		assertEquals(dir + "/a.pdf", first.getDestination().getPath());

		// a.pdf is still pending, so only b.pdf is enqueued; both count in the queue size
		BMCommon.heDownloadList.add("http://127.0.0.1/docs/a.pdf");
		BMCommon.heDownloadList.add("http://127.0.0.1/b.pdf");
		connectivityChange(true);
		assertEquals(2, shadow.getRequestCount());
		// downloadQueueIdList holds only the id enqueued in this pass, while downloadQueueSize
		// also counts the still-pending a.pdf. The URL list is emptied either way.
		assertEquals(1, BMCommon.downloadQueueIdList.size());
		assertEquals(dir + "/b.pdf", shadowOf(shadow.getRequest(BMCommon.downloadQueueIdList.get(0))).getDestination().getPath());
		assertEquals(2, BMCommon.downloadQueueSize);
		assertTrue(BMCommon.heDownloadList.isEmpty());
		assertEquals("HE Sensibilisation: Downloading Started", shown());

		// a failed download no longer blocks its file
		first.setStatus(DownloadManager.STATUS_FAILED);
		BMCommon.heDownloadList.add("http://127.0.0.1/docs/a.pdf");
		connectivityChange(true);
		// a.pdf now reads as failed in the query, so a third request is enqueued.
		assertEquals(3, shadow.getRequestCount());
	}
}
