/*
 * Fetches one URL into the DEFAULT_PATH directory on external storage, then reports the outcome.
 * doInBackground leaves fileName and absolutePath in fields. onPostExecute reads them on the main
 * thread to bump downloadCounter, drop the URL from heDownloadList on success, and broadcast the
 * result with DOWNLOAD_NOTIFICATION_INTENT.
 */
package com.jalvatix.hecontent.services;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import com.jalvatix.hecontent.utils.BMCommon;
import com.jalvatix.hecontent.utils.BMImageManager;

import java.io.File;
import java.util.ArrayList;

public class BMBackgroundDownloadTask extends AsyncTask <Void, Void, Void>
{
	private Context context;
	private String fileUrl;
	private String fileName;
	private String absolutePath;
	
	public BMBackgroundDownloadTask(Context context, String fileUrl)
	{
		this.context = context;
		this.fileUrl = fileUrl;
	}
	@Override
	protected Void doInBackground(Void... params)
	{
		// The name is the text after the last '/', the same rule ProductCatalogDownloadTask uses,
		// so both write to the same file for a given URL.
		fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length());
		// Nothing is downloaded when a file of that name already exists; absolutePath is then its
		// path, so the URL leaves the list as a downloaded one.
		absolutePath = doesImageExists(fileName);
		if (absolutePath == null)
		{
			BMImageManager bmImageManager = new BMImageManager();
			absolutePath = bmImageManager.DownloadFromUrl(fileUrl, fileName);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);
		BMCommon.downloadCounter++;
		// Null means the download returned no path. The URL stays in heDownloadList for the next
		// pass.
		if (absolutePath != null)
		{
			// The extra is [file name, status]. BMDownloadNotificationReceiver reads index 1 and
			// shows a notice only for "downloaded".
			ArrayList<String> downloadStatus = new ArrayList<String>();
			downloadStatus.add(fileName);
			downloadStatus.add("downloaded");
			// The URL is removed before the broadcast, so the receiver's count includes this file.
			// With 5 queued and this the third success, the list holds 2 and the notice reads
			// "(3/5)".
			BMCommon.heDownloadList.remove(fileUrl);
			Intent DownloadIntent = new Intent (BMCommon.DOWNLOAD_NOTIFICATION_INTENT);
			DownloadIntent.putExtra(BMCommon.DOWNLOAD_NOTIFICATION_KEY, downloadStatus);
			context.sendBroadcast(DownloadIntent);
		}
		else
		{
			ArrayList<String> downloadStatus = new ArrayList<String>();
			downloadStatus.add(fileName);
			downloadStatus.add("not downloaded");
			Intent DownloadIntent = new Intent (BMCommon.DOWNLOAD_NOTIFICATION_INTENT);
			DownloadIntent.putExtra(BMCommon.DOWNLOAD_NOTIFICATION_KEY, downloadStatus);
			context.sendBroadcast(DownloadIntent);
		}
	}
	
	/**
	 * Creates the directory if needed, then returns the file's absolute path if the file already
	 * exists, otherwise null.
	 */
	public String doesImageExists(String fileName)
	{
		String absolutePath = null;
		
		File dir = new File(Environment.getExternalStorageDirectory(),BMCommon.DEFAULT_PATH);
		dir.mkdirs();
		File newFile = new File(dir, fileName);
		
		if (newFile.exists())
		{
			absolutePath = newFile.getAbsolutePath();
		}
		
		return absolutePath;
	}
}
