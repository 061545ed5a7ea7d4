package com.rennozo.apputils.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennozo.apputils.appapi.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import songserver.SongServer;

/** USE_DUMPCATCHER 打开时，崩溃和未知异常发到 stubs/ 服务器的 /dumpcatcher，原来的处理器照样运行 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

	@Test
	public void uncaughtAndUnknownExceptionsArePostedAndThePreviousHandlerStillRuns() throws Exception {
		SongServer server = SongServer.start(8080);
		Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> previous = new CopyOnWriteArrayList<Throwable>();
		try {
			// 设备上总有一个默认处理器；CrashHandler 在第一次构造 DumpcatcherHelper 时记下它
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
			new DumpcatcherHelper("client-1", RuntimeEnvironment.getApplication().getResources());
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join();
			assertEquals("boom", previous.get(0).getMessage());
			Map<String, String> report = server.getCrashReports().get(0);
			assertEquals("client-1", report.get("appId"));
			assertEquals(AppUtils.versionName, report.get("version"));
			assertTrue(report.get("payload").contains("IllegalStateException: boom"));

			assertEquals(AppUtils.unknownErrorMsg,
					ErrorMessages.getErrorMessage(new UnsupportedOperationException("odd")));
			for (int i = 0; i < 100 && server.getCrashReports().size() < 2; i++) {
				Thread.sleep(50);
			}
			assertTrue(server.getCrashReports().get(1).get("payload").contains("UnsupportedOperationException: odd"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
			DumpcatcherHelper.dumpcatcher = null;
			server.stop();
		}
	}
}
