/*
 * Follows MainActivity from launch to the home screen under Robolectric in several setups: the
 * song server, no server, a server of the test's own, no network, and unwritable storage. run
 * advances the main looper in 50 ms steps of both clock and real time, because the startup work
 * runs on other threads. It collects only the started intents aimed at IndexActivity, so a test
 * can assert that the home screen opened exactly once. deviceInfo and targetClass are static and
 * are reset before each test. Both servers use port 8080, so each test starts at most one, and it
 * is stopped afterwards.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;

import com.jaltenex.ad.AdConfig;
import com.rennozo.android.api.ApiConfig;
import com.rennozo.android.cache.OfflineDao;
import com.rennozo.apputils.types.SongInfo;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.AppStart;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import songserver.SongServer;

/** MainActivity from the launcher to the home screen, and its branches */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	/**
	 * Extra on the home screen intent; it is read with a default of false, so an intent without it
	 * does not pass as offline.
	 */
	static final String OFFLINE = "com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE";
	private final Application app = RuntimeEnvironment.getApplication();
	private SongServer songs;
	private HttpServer own;

	/** A server of the test's own on 8080: answers every request with the XML in body[0], keeps each query. */
	static HttpServer answer(String[] body, List<String> queries) throws IOException {
		// Binds the loopback port 8080, the port SongServer also takes, so it is never started in
		// the same test as SongServer.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		s.createContext("/", ex -> {
			queries.add(ex.getRequestURI().getQuery());
			// body[0] is read on every request, so changing it changes later replies; each reply
			// gets the XML declaration and is sent with its exact byte length.
			byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body[0]).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.start();
		return s;
	}

	@Before
	public void clearStatics() {
		ChildTongYao.deviceInfo = new SongInfo();
		AdConfig.targetClass = null;
	}

	@After
	public void stopServers() {
		// The null checks skip whichever server the test did not start.
		if (songs != null) songs.stop();
		if (own != null) own.stop(0);
	}

	/** Runs the main looper for ms of clock and real time; returns the home screens started meanwhile. */
	private List<Intent> run(long ms) throws InterruptedException {
		List<Intent> homes = new ArrayList<Intent>();
		// The sleep sits in the loop's update part, so each round idles 50 ms of clock and then
		// waits 50 ms of real time, until ms of real time have passed.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Drains the whole started-activity queue each round, dropping any start that is not
			// the home screen.
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				if (IndexActivity.class.getName().equals(i.getComponent().getClassName())) homes.add(i);
			}
		}
		return homes;
	}

	private void assertOneOfflineHome(List<Intent> homes) {
		assertEquals(1, homes.size());
		assertTrue(homes.get(0).getBooleanExtra(OFFLINE, false));
	}

	@Test
	public void startUpCopiesDbReadsServiceInfoConfiguresAdsAndOpensHomeOnce() throws Exception {
		songs = SongServer.start(8080);
		MainActivity main = (MainActivity) AppStart.launch();
		// The home intent carries OFFLINE true even though the song server is reachable.
		assertOneOfflineHome(run(5000));
		assertTrue(main.isFinishing());
		OfflineDao dao = new OfflineDao(app, ApiConfig.databaseVersion);
		// Ten songs come from the offline.db copied on the first start.
		assertEquals(10, dao.getAllChildSongs().size());
		dao.close();
		SongInfo d = ChildTongYao.deviceInfo;
		// produceversion, groupcode, skipreg of songs.xml; auid and asid from the server
		assertEquals("1 1", d.getProduceVersion() + " " + d.getGroupCode());
		assertTrue(d.getInfo().endsWith("skipReg=1"));
		assertEquals("1", d.getAuid());
		// asid is checked only by its length of 36 characters.
		assertEquals(36, d.getAsid().length());
		assertEquals(IndexActivity.class, AdConfig.targetClass);
		assertEquals("YOUR_AD_APP_ID", AdConfig.appId);
		app.onCreate(); // the next start finds the preferences this one wrote, and copies no db
		assertFalse(((ChildTongYao) app).isFirstRun());
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, ((ChildTongYao) app).getDisplayMetrics().widthPixels);
	}

	@Test
	public void deviceIdIsMadeOnceAndGoesOutWithServiceInfoAsHeaders() throws Exception {
		songs = SongServer.start(8080);
		AppStart.launch();
		run(3000);
		SongInfo d = ChildTongYao.deviceInfo;
		String did = PreferenceManager.getDefaultSharedPreferences(app).getString("devices_did", null);
		assertNotNull(did);
		assertEquals(did, d.getDeviceId());
		((ChildTongYao) app).getApiService().setFavorite("1001", "5001", "小老鼠上灯台");
		Map<String, String> sent = songs.getFavorites().get(0);
		assertEquals(did, sent.get("did"));
		assertEquals(d.getAuid(), sent.get("auid"));
		assertEquals(d.getAsid(), sent.get("asid"));
		assertEquals("1", sent.get("produceversion"));

		// next start: the saved id is sent again, so the server knows the device (same auid)
		ChildTongYao.deviceInfo = new SongInfo();
		AppStart.launch();
		run(3000);
		assertEquals(did, ChildTongYao.deviceInfo.getDeviceId());
		assertEquals(sent.get("auid"), ChildTongYao.deviceInfo.getAuid());
	}

	@Test
	public void unwritableStorageShowsDialog7WhoseButtonEndsTheProcess() throws Exception {
		File ext = Environment.getExternalStorageDirectory();
		// A plain file named test is created in the external storage directory so the storage
		// check fails; the finally block removes it so later tests see writable storage.
		ext.mkdirs();
		File inTheWay = new File(ext, "test");
		assertTrue(inTheWay.createNewFile());
		try {
			AppStart.launch();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.sd_noexist), shadowOf(dialog).getMessage().toString());
			// No home screen starts within 2.5 s while the dialog is waiting.
			assertTrue(run(2500).isEmpty());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// ShadowProcess records the kill instead of ending the test JVM.
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			inTheWay.delete();
		}
	}

	@Test
	public void noNetworkOpensHomeAfterTheDelay() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppStart.launch();
		// idle runs due tasks without moving the clock, so the delayed start cannot fire while the
		// copy runs.
		for (int i = 0; i < 30; i++) { // offline.db is copied while the clock stands
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		// Only run advances the clock, so the delay can pass and the single offline home screen
		// can open.
		assertOneOfflineHome(run(3000));
	}

	@Test
	public void unreachableServerToastsAndGoesOnOffline() throws Exception {
		// No server is started, so the connection to port 8080 fails.
		AppStart.launch();
		assertOneOfflineHome(run(4000));
		assertEquals("网络连接不正常，自动进入离线模式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusingServerShowsItsCodeAndGoesOnOffline() throws Exception {
		own = answer(new String[] { "<resp infocode=\"100001\" infotext=\"refused\"/>" }, new ArrayList<String>());
		AppStart.launch();
		assertOneOfflineHome(run(4000));
		assertEquals("100001", ShadowToast.getTextOfLatestToast());
		// A refusal leaves auid unset.
		assertNull(ChildTongYao.deviceInfo.getAuid());
	}
}
