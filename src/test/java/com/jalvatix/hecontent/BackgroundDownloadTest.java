/*
 * Drives BMBackgroundDownloadService against a local HTTP server and checks the results in three
 * places: the per-URL broadcasts the service sends, the files under contentDir, and what is left
 * in BMCommon.heDownloadList. Each runService call is one pass. A pass that saved anything asks to
 * start the service again, which the tests see in the shadow's started-service list rather than by
 * running it.
 */
package com.jalvatix.hecontent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvatix.hecontent.services.BMBackgroundDownloadService;
import com.jalvatix.hecontent.utils.BMCommon;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class BackgroundDownloadTest extends AppTest
{
	private static final byte[] BYTES = "catalogue page".getBytes();
	private HttpServer server;
	private String base;
	/**
	 * Requests the server has answered; used to tell a fetched URL from a skipped one.
	 */
	private int hits;

	/** Serves BYTES under /files/, 404 for anything else, on 127.0.0.1. */
	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back below into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits++;
			boolean found = exchange.getRequestURI().getPath().startsWith("/files/");
			// A length of -1 sends no body, so a 404 reply ends after its headers.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? BYTES.length : -1);
			if (found)
			{
				exchange.getResponseBody().write(BYTES);
			}
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	/** Runs the service as the host does on startService, then the main looper to the end. */
	private List<List<String>> runService()
	{
		// Earlier passes' broadcasts are dropped, so reports holds only this pass, with one entry
		// per URL in list order.
		shadowOf(app).clearBroadcastIntents();
		Robolectric.buildService(BMBackgroundDownloadService.class).create().startCommand(0, 1);
		runMainLooper();
		List<List<String>> reports = new ArrayList<List<String>>();
		for (Intent intent : shadowOf(app).getBroadcastIntents())
		{
			reports.add(intent.getStringArrayListExtra(BMCommon.DOWNLOAD_NOTIFICATION_KEY));
		}
		return reports;
	}

	private File saved(String name)
	{
		return new File(contentDir(), name);
	}

	@Test
	public void serviceDownloadsEachQueuedUrlAndKeepsTheFailedOnes() throws Exception
	{
		BMCommon.heDownloadList.add(base + "/files/good.pdf");
		BMCommon.heDownloadList.add(base + "/missing.pdf");
		// nothing listens on port 1: no connection
		BMCommon.heDownloadList.add("http://127.0.0.1:1/offline.pdf");
		assertEquals(List.of(List.of("good.pdf", "downloaded"), List.of("missing.pdf", "not downloaded"),
				List.of("offline.pdf", "not downloaded")), runService());
		assertArrayEquals(BYTES, Files.readAllBytes(saved("good.pdf").toPath()));
		assertFalse(saved("missing.pdf").exists() || saved("offline.pdf").exists());
		// The saved URL leaves the list, while both failures, the 404 and the refused connection,
		// stay for a later pass.
		assertEquals(List.of(base + "/missing.pdf", "http://127.0.0.1:1/offline.pdf"), BMCommon.heDownloadList);

		// A name that already exists is not fetched again, and its URL leaves the list
		int before = hits;
		BMCommon.heDownloadList.add(0, base + "/files/good.pdf");
		assertEquals(List.of("good.pdf", "downloaded"), runService().get(0));
		// Only missing.pdf reaches the server: good.pdf is skipped because its file exists, and
		// port 1 refuses the connection. The count therefore rises by exactly 1.
		assertEquals(before + 1, hits);
		assertEquals(List.of(base + "/missing.pdf", "http://127.0.0.1:1/offline.pdf"), BMCommon.heDownloadList);
	}

	@Test
	public void progressNoticeAndRetryPass()
	{
		BMCommon.heDownloadList.add(base + "/files/one.pdf");
		BMCommon.heDownloadList.add(base + "/missing.pdf");
		runService();
		assertEquals("HE Sensibilisation: one.pdf:(1/2)", shown());
		// One file was saved in this pass, so the service asked to be started again.
		assertEquals(BMBackgroundDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A pass that downloads nothing starts no other
		shadowOf(app).clearStartedServices();
		// one.pdf left the list in the first pass, so this pass only retries missing.pdf and saves
		// nothing.
		runService();
		assertNull(shadowOf(app).getNextStartedService());

		BMCommon.heDownloadList.clear();
		BMCommon.heDownloadList.add(base + "/files/two.pdf");
		runService();
		assertEquals("HE Sensibilisation: two.pdf:(1/1)", shown());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
