/*
 * Starts the stub song server on port 8080 and lets an uncaught exception end a plain thread. The
 * first report the server holds must carry the install id kept in the default preferences under
 * dumpcatcher_client, the app version and the stack trace. An exception that ErrorMessages does
 * not know must then give the generic message and also be posted.
 */
package com.rennozo.apputils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.rennozo.apputils.appapi.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import songserver.SongServer;

/** 应用照常启动后，崩溃和未知异常发到 stubs/ 服务器的 /dumpcatcher，以本次安装的 id 和版本 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

	@Test
	public void uncaughtAndUnknownExceptionsOfTheStartedAppArePosted() throws Exception {
		SongServer server = SongServer.start(8080);
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join();
			// This is read straight after join, so the test needs the report to be at the server
			// once the crashing thread has ended.
			Map<String, String> report = server.getCrashReports().get(0);
			assertEquals(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
					.getString("dumpcatcher_client", null), report.get("appId"));
			assertEquals(AppUtils.versionName, report.get("version"));
			assertTrue(report.get("payload").contains("IllegalStateException: boom"));

			assertEquals(AppUtils.unknownErrorMsg,
					ErrorMessages.getErrorMessage(new UnsupportedOperationException("odd")));
			// The second report may arrive later, so this polls up to 100 times at 50 ms, about 5
			// s.
			for (int i = 0; i < 100 && server.getCrashReports().size() < 2; i++) {
				Thread.sleep(50);
			}
			assertTrue(server.getCrashReports().get(1).get("payload").contains("UnsupportedOperationException: odd"));
		} finally {
			// This frees port 8080 even when an assertion fails.
			server.stop();
		}
	}
}
