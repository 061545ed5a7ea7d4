/*
 * Sends media-mounted and media-unmounted broadcasts to the application and checks that each one
 * makes getResourceCache return a different DownloaderHolder once the main looper has delivered
 * it. The application is cast to AppUtils, so the test runs only with that application class.
 */
package com.rennozo.apputils.appapi;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.rennozo.apputils.util.DownloaderHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaStateReceiverTest {

	@Test
	public void mediaMountAndUnmountRebuildTheResourceCache() {
		AppUtils app = (AppUtils) RuntimeEnvironment.getApplication();
		for (String action : new String[] { Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED }) {
			DownloaderHolder before = app.getResourceCache();
			app.sendBroadcast(new Intent(action, Uri.parse("file:///storage/emulated/0")));
			shadowOf(Looper.getMainLooper()).idle();
			// The action is the assertion message, so a failure names the broadcast that left the
			// cache unchanged.
			assertNotSame(action, before, app.getResourceCache());
		}
	}
}
