/*
 * main starts the song server, runs Device through JUnitCore so that the Robolectric runner
 * supplies the sandbox, stops the server whatever happens, and exits with 0 or 1 by the result.
 * Inside the sandbox, launch builds MainActivity, runUntil advances the main looper and builds
 * each activity that gets started, and pageTitles reads the bubbles of the home page. Tests call
 * the static helpers as well.
 */
package com.rennozo.nurseryrhyme.childtongyao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ViewSwitcher;

import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.activity.IndexActivity;
import com.rennozo.nurseryrhyme.childtongyao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import songserver.SongServer;

/**
 * 启动程序：在 localhost:8080 运行 stubs/ 中的歌曲服务器，在 Robolectric 上按清单启动应用
 * (ChildTongYao 为 Application)，像桌面图标一样打开 MainActivity，让主线程和它打开的界面运行，
 * 然后打印首页第一页气泡上的歌名。JUnitCore 只用来取得 Robolectric 的沙箱，这不是测试。
 */
public final class AppStart {

	public static void main(String[] args) throws Exception {
		SongServer server = SongServer.start(8080);
		Result result;
		try {
			// Device.run executes inside the Robolectric sandbox; its failures come back in the
			// Result instead of being thrown.
			result = new JUnitCore().run(Device.class);
		} finally {
			// The finally block stops the server even if JUnitCore throws, so the port is freed
			// before exit.
			server.stop();
		}
		if (!result.wasSuccessful()) {
			// Each failure's stack trace goes to stderr; the exit code then gives the outcome to
			// the caller.
			result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		}
		// System.exit ends the JVM whatever non-daemon threads are still running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** 一台设备：打开应用，运行到首页显示出歌曲 */
	@RunWith(RobolectricTestRunner.class)
	public static final class Device {

		@Test
		public void run() throws Exception {
			// The predicate needs IndexActivity on top and a page with at least one titled bubble,
			// within 30000 ms of real time.
			Activity home = runUntil(launch(), top -> top instanceof IndexActivity
					&& !pageTitles(top).isEmpty(), 30000);
			if (home == null) {
				throw new IllegalStateException("the home screen did not show its songs in 30 s");
			}
			System.out.println("首页第 1 页:");
			pageTitles(home).forEach(System.out::println);
		}
	}

	/** 像桌面图标一样打开 MainActivity(设备知道的：它能播放应用里的音频，Robolectric 的 MediaPlayer 需被告知时长) */
	public static Activity launch() {
		// Every media source is reported as 2000 ms long with no preparation delay, so
		// MainActivity can prepare and play its audio.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		// setup runs create, start, postCreate, resume and visible, so the activity is on screen
		// when it is returned.
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/**
	 * 让主线程按真实时间推进，并建立 startActivity 打开的每个界面，直到最上面的界面满足 until；
	 * 超时返回 null。
	 */
	public static Activity runUntil(Activity top, Predicate<Activity> until, long timeoutMillis)
			throws Exception {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < deadline) {
			// Each round runs 50 ms on the looper's clock and then sleeps 50 ms of wall time, so
			// work that waits on real time, like server replies, can go on. The deadline uses the
			// wall clock, so 30000 ms allows at most about 300 rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			// Only one started intent is taken per round, and later ones wait for the next rounds.
			// The new activity replaces top, and the earlier one is no longer checked.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// An intent without a component, such as an implicit one, is skipped.
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> target = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				top = Robolectric.buildActivity(target, next).setup().get();
			}
			if (until.test(top)) {
				return top;
			}
		}
		return null;
	}

	/** 首页当前一页上显示的气泡歌名 */
	public static List<String> pageTitles(Activity index) {
		// index must contain R.id.switcher_view, or the cast and the lookups fail.
		View page = ((ViewSwitcher) index.findViewById(R.id.switcher_view)).getCurrentView();
		int[] ids = { R.id.bt_bubble1, R.id.bt_bubble2, R.id.bt_bubble3, R.id.bt_bubble4,
				R.id.bt_bubble5, R.id.bt_bubble6 };
		List<String> titles = new ArrayList<String>();
		for (int id : ids) {
			Button bubble = (Button) page.findViewById(id);
			// Hidden or empty bubbles are skipped, so a page with fewer than six songs gives a
			// shorter list.
			if (bubble.getVisibility() == View.VISIBLE && bubble.getText().length() > 0) {
				titles.add(bubble.getText().toString());
			}
		}
		return titles;
	}
}
