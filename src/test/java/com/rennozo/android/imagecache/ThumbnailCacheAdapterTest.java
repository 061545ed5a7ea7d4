/*
 * Tests ThumbnailCacheAdapter's paged loading against a local server that records the file name of
 * each request. load builds the adapter on its first call, sets the visible range, and waits until
 * pendingCount reaches zero, idling the main looper so results are delivered. The first test
 * checks the request order, the shown callbacks and the error bitmap. The second moves the page
 * far away and checks that bitmaps left off it are recycled while the shared error bitmap is kept.
 */
package com.rennozo.android.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.rennozo.android.types.Childsong;
import com.rennozo.apputils.types.TaggedList;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 缩略图按页加载；歌曲的 title 是缩略图地址，这里的服务器只记下请求的次序(404，图片从 assets 读) */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ThumbnailCacheAdapterTest {
	private final List<String> requested = new CopyOnWriteArrayList<String>();
	private HttpServer http;
	private ThumbnailCacheAdapter adapter;

	@Before
	public void startServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			// substring(10) drops the leading "/imagemp3/", so only the file name is recorded.
			requested.add(ex.getRequestURI().getPath().substring(10));
			// A length of -1 tells HttpServer that the response has no body.
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		http.start();
	}

	@After
	public void stop() {
		adapter.release();
		http.stop(0);
	}

	/** count 首歌，第 real 首的缩略图在 assets 中，其余的名字 pN.png 不存在 */
	private void load(int count, int real, int first, int last, List<Integer> shown) throws Exception {
		// The adapter and its songs are built on the first call only; later calls just move the
		// range, so count, real and shown take effect only the first time.
		if (adapter == null) {
			TaggedList songs = new TaggedList();
			for (int i = 0; i < count; i++) {
				Childsong song = new Childsong();
				song.setThumbnailUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/imagemp3/"
						+ (i == real ? "xiaobaitu_thumb.png" : "p" + i + ".png"));
				songs.add(song);
			}
			adapter = new ThumbnailCacheAdapter(RuntimeEnvironment.getApplication(), songs, (pos, bmp) -> shown.add(pos));
		}
		adapter.setVisibleRange(first, last);
		// Waits at most 400 rounds of 10 ms, about four seconds, idling the main looper each
		// round; the loop ends early once nothing is pending.
		for (int i = 0; i < 400 && adapter.pendingCount > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pageLoadsFirstThenItsNeighboursAndMissingImagesGetTheErrorBitmap() throws Exception {
		List<Integer> shown = new ArrayList<Integer>();
		load(18, 7, 6, 11, shown); // 第 2 页，如 IndexActivity.loadCurrentPage
		// 真图可能已被别的测试下载过(下载器按目录只建一次)，那时它不再被请求
		requested.remove("xiaobaitu_thumb.png");
		// For range 6 to 11, the visible items come first in order (7 is the real image, removed
		// above), then neighbours alternate outward: 5, 12, 4, 13, and so on until 0 and 17.
		assertEquals(Arrays.asList("p6.png", "p8.png", "p9.png", "p10.png", "p11.png", "p5.png",
				"p12.png", "p4.png", "p13.png", "p3.png", "p14.png", "p2.png", "p15.png", "p1.png", "p16.png", "p0.png",
				"p17.png"), requested);
		// shown gets only the visible positions, in order, so neighbours outside 6 to 11 are
		// loaded without calling the callback.
		assertEquals(Arrays.asList(6, 7, 8, 9, 10, 11), shown);
		// A 404 yields the adapter's error bitmap itself, while position 7 gets a bitmap of its
		// own.
		assertSame(adapter.getErrorBitmap(), adapter.getBitmap(6));
		Bitmap real = adapter.getBitmap(7);
		assertTrue(real != null && real != adapter.getErrorBitmap());
	}

	@Test
	public void bitmapsThatLandOffThePageAreRecycledButTheSharedErrorBitmapStays() throws Exception {
		// Sixty songs let the second page, 30 to 35, lie far from the first; position 0 holds the
		// real image.
		load(60, 0, 0, 5, new ArrayList<Integer>());
		Bitmap first = adapter.getBitmap(0);
		load(60, 0, 30, 35, new ArrayList<Integer>());
		// Moving to 30 to 35 recycles position 0's bitmap and drops it from the cache, while the
		// error bitmap shared by all missing images stays usable.
		assertTrue(first.isRecycled());
		assertNull(adapter.getBitmap(0));
		assertSame(adapter.getErrorBitmap(), adapter.getBitmap(31));
		assertFalse(adapter.getBitmap(31).isRecycled());
	}
}
