/*
 * Drives library widgets with synthetic touches and real pixel drawing in native graphics mode. It
 * opens and closes the panel drawer of PanelExampleActivity by tap, drag and fling, and checks
 * that its title bar goes back. It draws WhiteBoundsImage into bitmaps and flings across a home
 * page bubble. touch and gesture share screen and downTime, so each test sets screen before it
 * calls gesture.
 */
package com.rennozo.apputils.widget;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.rennozo.apputils.example.PanelExampleActivity;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.AppStart;
import com.rennozo.nurseryrhyme.childtongyao.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

import songserver.SongServer;

/** 库的控件在界面上：示例界面的 PanelDrawer 与 TitleBarView、WhiteBoundsImage、首页的 GestureViewSwitcher */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * This is the activity that receives every event; each test assigns it first.
	 */
	private Activity screen;
	/**
	 * Set by ACTION_DOWN and reused by the later events of the same gesture, as MotionEvent
	 * expects one down time per gesture.
	 */
	private long downTime;

	private void touch(int action, float x, float y, long thenIdle) {
		long now = SystemClock.uptimeMillis();
		if (action == ACTION_DOWN) downTime = now;
		screen.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, y, 0));
		// The main looper is paused in tests, so idling it for the given time is what lets
		// animations and posted work run between events.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenIdle));
	}

	/** 在 view 上按下，移动 dx、dy 后抬起；不是 fling 时先停住；返回面板内容的可见性 */
	private int gesture(View view, int dx, int dy, boolean fling) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The touch point is the horizontal centre, 10 px below the view's top, in window
		// coordinates.
		float x = at[0] + view.getWidth() / 2, y = at[1] + 10;
		touch(ACTION_DOWN, x, y, 20);
		if (dx != 0 || dy != 0) {
			touch(ACTION_MOVE, x + dx / 2, y + dy / 2, 10);
			// Without a fling the finger rests 300 ms at the end and then moves by zero, so the
			// release carries almost no speed and the end position decides the result.
			touch(ACTION_MOVE, x + dx, y + dy, fling ? 10 : 300);
			if (!fling) touch(ACTION_MOVE, x + dx, y + dy, 10);
		}
		// A second of idle lets the panel finish settling before its visibility is read; -1 means
		// the content view is absent.
		touch(ACTION_UP, x + dx, y + dy, 1000);
		View content = screen.findViewById(R.id.example_content);
		return content == null ? -1 : content.getVisibility();
	}

	/** 内容高 200 px 的面板在屏幕底部，向上打开 */
	@Test
	public void panelOpensAndClosesByTapDragAndFling() {
		screen = Robolectric.buildActivity(PanelExampleActivity.class).setup().get();
		View handle = screen.findViewById(R.id.example_handle);
		assertEquals(View.VISIBLE, gesture(handle, 0, 0, false));
		assertEquals(View.GONE, gesture(handle, 0, 0, false));
		// a drag settles at the nearer end
		assertEquals(View.GONE, gesture(handle, 0, -60, false));
		assertEquals(View.VISIBLE, gesture(handle, 0, -140, false));
		assertEquals(View.VISIBLE, gesture(handle, 0, 60, false));
		assertEquals(View.GONE, gesture(handle, 0, 140, false));
		// a fling finishes in its direction
		assertEquals(View.VISIBLE, gesture(handle, 0, -40, true));
		assertEquals(View.GONE, gesture(handle, 0, 40, true));
	}

	@Test
	public void titleBarClickGoesBack() throws Exception {
		screen = Robolectric.buildActivity(PanelExampleActivity.class).setup().get();
		screen.findViewById(R.id.example_title).performClick();
		// the Back key press is sent from a thread of its own
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) Thread.sleep(20);
		assertTrue(screen.isFinishing());
	}

	/** 白边铺满整个视图，视图变大后也铺满；中间透出图片 */
	@Test
	public void whiteBoundsImageDrawsItsOverlayOverTheWholeView() {
		WhiteBoundsImage image = new WhiteBoundsImage(RuntimeEnvironment.getApplication(), null);
		// FIT_XY stretches the red drawable over the whole view, so the centre pixel is red at
		// both sizes.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageDrawable(new ColorDrawable(Color.RED));
		// Drawing at 20 px and then at 40 px checks that the overlay follows the new layout size:
		// corners white, centre red.
		for (int size : new int[] { 20, 40 }) {
			image.layout(0, 0, size, size);
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			image.draw(new Canvas(bitmap));
			assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
			assertEquals(Color.WHITE, bitmap.getPixel(size - 1, size - 1));
			assertEquals(Color.RED, bitmap.getPixel(size / 2, size / 2));
		}
	}

	/** 首页：从气泡按钮上开始的 fling 也翻页，且不算点击气泡 */
	@Test
	public void flingStartingOnABubbleTurnsTheHomePage() throws Exception {
		SongServer server = SongServer.start(8080);
		try {
			// Waits up to 30 s for the home screen to list the songs from the server.
			screen = AppStart.runUntil(AppStart.launch(), top -> top instanceof IndexActivity
					&& !AppStart.pageTitles(top).isEmpty(), 30000);
			ViewSwitcher switcher = (ViewSwitcher) screen.findViewById(R.id.switcher_view);
			View bubble = switcher.getCurrentView().findViewById(R.id.bt_bubble2);
			// A 150 px leftward fling that starts on the second bubble; with fling set, the moves
			// come 10 ms apart and the finger never rests.
			gesture(bubble, -150, 0, true);
			assertEquals(Arrays.asList("两只老虎", "虫虫飞", "月亮走我也走", "小皮球"),
					AppStart.pageTitles(screen));
			// No activity was started, so the bubble's click never fired.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			// This frees port 8080 whatever the outcome.
			server.stop();
		}
	}
}
