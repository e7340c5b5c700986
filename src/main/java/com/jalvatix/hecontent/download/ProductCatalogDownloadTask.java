/*
 * Hands every URL in heDownloadList to the system DownloadManager and records the returned ids for
 * ProductCatalogDownloadManagerReceiver. Each file is saved under DEFAULT_PATH on external
 * storage. It runs off the main thread as an AsyncTask. It stores the list size in
 * downloadQueueSize, skips files the manager already tracks, then empties the list.
 */
package com.jalvatix.hecontent.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.jalvatix.hecontent.utils.BMCommon;

import java.io.File;

public class ProductCatalogDownloadTask extends AsyncTask <Void, Void, Void>
{
	private Context context; 
	
	public ProductCatalogDownloadTask(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		// This is set before any skipping, so skipped files count in the total but not in the id
		// list. For example, 4 URLs with 1 already tracked give size 4 and 3 ids, so the
		// receiver's first notice reads "(2/4)".
		BMCommon.downloadQueueSize = BMCommon.heDownloadList.size();
		BMCommon.downloadQueueIdList.clear();
		
		Log.i("size now", ""+BMCommon.downloadQueueSize);
		
		for(int index = 0 ; index < BMCommon.heDownloadList.size(); ++index)
		{
			String url = BMCommon.heDownloadList.get(index);
			// The name is the text after the last '/', so a URL ending in /img/cat.png saves as
			// cat.png. With no '/', the whole URL is used.
			String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
			
			File directory = new File(Environment.getExternalStorageDirectory(),BMCommon.DEFAULT_PATH);
			directory.mkdirs();
			File file = new File(directory, fileName);
			String localFilePath = file.getAbsolutePath();
			
			DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			
			// Skip files the download manager already has pending, running, paused or finished
			boolean isDownloading = false;
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterByStatus(DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING |DownloadManager.STATUS_SUCCESSFUL);
			Cursor cur = mgr.query(query);
			int col = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);

			// Once a row matches, the flag stays true for all remaining rows.
			for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
			{
				if(isDownloading || localFilePath.equals(cur.getString(col))) 
					isDownloading = true;
				else 
					isDownloading = false;
			}
			
			cur.close();
			
			if(!isDownloading)
			{
				Uri source = Uri.parse(url);
				Uri destination = Uri.fromFile(new File(localFilePath));

				DownloadManager.Request request = new DownloadManager.Request(source);
				
				request.setTitle(fileName);
 
				request.setDestinationUri(destination);

				long id = mgr.enqueue(request);
				
				BMCommon.downloadQueueIdList.add(id);
			}
		}
		
		// The list is cleared whether each URL was enqueued or skipped, so a later network change
		// finds an empty queue unless more URLs are added.
		BMCommon.heDownloadList.clear();	
		
		return null;
	}

}
