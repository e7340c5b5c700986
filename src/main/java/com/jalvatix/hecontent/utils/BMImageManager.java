/*
 * Fetches a file over HTTP on the calling thread and streams the response body straight to disk
 * under the app's content folder. The caller gets either the saved path or null.
 */
package com.jalvatix.hecontent.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BMImageManager
{
	/**
	 * Downloads fileUrl into DEFAULT_PATH under external storage as fileName and returns the
	 * saved file's absolute path. Runs on the caller's thread. On an HTTP error status or an I/O
	 * error it returns null and leaves no file under that name.
	 */
	public String DownloadFromUrl(String fileUrl, String fileName)
	{
		File dir = new File(Environment.getExternalStorageDirectory(), BMCommon.DEFAULT_PATH);
		// The result is ignored: mkdirs also returns false when the folder already exists. A real
		// failure to write shows up as an IOException from FileOutputStream inside the try.
		dir.mkdirs();
		File file = new File(dir, fileName);
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
			try
			{
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					Log.i("download failed", fileUrl + " : " + connection.getResponseCode());
					return null;
				}
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try
				{
					byte[] buffer = new byte[8192];
					int count;
					// read returns -1 only at end of stream, and a chunk can be shorter than the
					// buffer, so only count bytes are written each time.
					while ((count = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, count);
					}
				}
				finally
				{
					out.close();
					in.close();
				}
			}
			finally
			{
				connection.disconnect();
			}
			return file.getAbsolutePath();
		}
		catch (IOException e)
		{
			Log.i("download failed", fileUrl + " : " + e);
			file.delete();
			return null;
		}
	}
}
