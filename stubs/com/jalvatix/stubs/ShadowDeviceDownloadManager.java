/*
 * Stand-in for the device's DownloadManager, the system service that the app hands its
 * downloads to. It is not part of the app: Robolectric's own shadow records the enqueued
 * requests, and this one answers query() from them with a real cursor (id, local file name =
 * the request's destination path, status), honouring the id and status filters. A request that
 * nobody has marked yet reads as pending; ShadowRequest#setStatus marks it done or failed.
 * Registered for every run through shadows= in robolectric.properties.
 */
package com.jalvatix.stubs;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

@Implements(DownloadManager.class)
public class ShadowDeviceDownloadManager extends ShadowDownloadManager
{
	@Override
	@Implementation
	protected Cursor query(DownloadManager.Query query)
	{
		long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
		Integer statusFlags = ReflectionHelpers.getField(query, "mStatusFlags");
		Map<Long, DownloadManager.Request> requests = ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "requestMap");
		// Only these three columns exist in this stub. A real DownloadManager cursor also carries
		// title, URI, size and other columns, and getColumnIndex returns -1 for those here.
		MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_STATUS});
		for (Map.Entry<Long, DownloadManager.Request> entry : requests.entrySet())
		{
			ShadowRequest request = Shadow.extract(entry.getValue());
			int status = request.getStatus() == 0 ? DownloadManager.STATUS_PENDING : request.getStatus();
			boolean idMatches = ids == null || Arrays.stream(ids).anyMatch(id -> id == entry.getKey());
			if (idMatches && (statusFlags == null || (statusFlags & status) != 0))
			{
				cursor.addRow(new Object[] {entry.getKey(), request.getDestination().getPath(), status});
			}
		}
		return cursor;
	}
}
