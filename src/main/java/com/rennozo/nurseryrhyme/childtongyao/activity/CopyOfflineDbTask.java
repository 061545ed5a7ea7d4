/*
 * Copies the bundled offline.db asset into the folder the app uses for its databases, on a
 * background thread, then calls back into MainActivity. doInBackground runs the copy and returns
 * null. onPostExecute then calls completeCopyOfflineDb on the UI thread whether or not the copy
 * worked, so that method has to judge the result from the file itself.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class CopyOfflineDbTask extends AsyncTask {

	final MainActivity activity;
	
	CopyOfflineDbTask(MainActivity ma){activity = ma;}

	// Copies the bundled offline.db asset into the app's databases folder.
	private Void copyOfflineDb() {
		ChildTongYao app = (ChildTongYao)activity.getApplication();			
		// getDatabasePath gives the path the database API would use for this name; its parent is
		// the databases folder, created just below if absent.
		File dbDir = app.getDatabasePath("offline.db").getParentFile();
		try {
			if(!dbDir.exists()) {
				dbDir.mkdirs();
			}
			InputStream is = activity.getAssets().open("offline.db" , AssetManager.ACCESS_STREAMING);
			FileOutputStream fos = new FileOutputStream(new File(dbDir , "offline.db"));
			byte[] buffer = new byte[1024];
			int count = 0;
			// read returns -1 at end of stream; the copy goes in 1024-byte chunks, e.g. a
			// 2500-byte asset is written as 1024, 1024 and 452 bytes.
			while((count = is.read(buffer)) > 0) {
				fos.write(buffer , 0 , count);
			}
			fos.flush();
			fos.close();
			is.close();
		} catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException and is caught first, so this case
			// only logs and deletes nothing.
			if(MainActivity.debugLog) Log.d("MainActivity", "FileNotFoundException="+e.getMessage());
		} catch (IOException e) {
			if(MainActivity.debugLog) Log.d("MainActivity", "IOException = " + e.getMessage());
			// A part-copied file is removed, so launchOffline finds it missing and offers Retry.
			new File(dbDir , "offline.db").delete();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return copyOfflineDb();
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.completeCopyOfflineDb();
	}

}
