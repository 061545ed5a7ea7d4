package com.rennozo.apputils.d;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.rennozo.apputils.appapi.AppConfig;
import com.rennozo.apputils.util.BigFileDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * This thread bitmap requests and returns the bitmaps to there callback.
 */
final class LoaderThread implements Runnable
{
	final ImageLoader owner;

	LoaderThread(ImageLoader owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		BigFileDownloader bd = BigFileDownloader.getInstance(AppConfig.mp3FilePath);
		for (;;)
		{
			LoadRequest request;

			// Wait for next request, or exit if 'stop' is called
			synchronized (owner.queue)
			{
				// Checked under the lock, so stop() takes effect even with requests still queued.
				if (owner.stopped)
					return;
				
				if (owner.queue.isEmpty())
				{
					try
					{
						owner.queue.wait();
					}
					catch (InterruptedException e)
					{
						// Ignored
					}
					// Rechecks stopped and emptiness after every wake-up, including spurious ones.
					continue;
				}
				// Requests are served first in, first out.
				request = (LoadRequest) owner.queue.remove(0);
			}
			
			/**
			 * 先查看本地是否存在
			 */
			Uri uri = Uri.parse(request.path);
			// The file is downloaded first when not present locally. The bitmap itself is then
			// read from the app assets.
			if(!bd.isDownloaded(uri)){
				bd.download(uri);
			}
			String assetPath = "";
			
			// Invoke the callback function to the bitmap back
			if (request != null && request.callback != null)
			{
				InputStream input = null;
		        try {
		        	AssetManager assetManager	=	owner.context.getAssets();
		        	// File name is the last segment of the request path
		        	String fileName;
		        	if (request.path != null) {
		        		String[] parts = request.path.split("/");
		        		fileName = parts[parts.length - 1];
		        	} else {
		        		fileName = null;
		        	}
				    assetPath		=	"imagemp3/"+ fileName;
					input = assetManager.open(assetPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bmp = BitmapFactory.decodeStream(input);
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The callback runs on this worker thread.
				request.callback.onBitmapLoaded(bmp);
			}
		}
	}
}
