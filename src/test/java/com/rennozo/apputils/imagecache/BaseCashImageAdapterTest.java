/*
 * Tests BaseCashImageAdapter's paged loading through Covers, a minimal subclass whose getKeyPrefix
 * picks the image file and whose refreshView counts refreshes. The test sets a visible range and
 * checks which positions hold ImageBlock entries before and after the loads finish. It then moves
 * the range and checks that bitmaps outside it are recycled and that failed loads get the
 * transparent bitmap. await polls pendingRequests the way the thumbnail test polls pendingCount.
 */
package com.rennozo.apputils.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.rennozo.apputils.types.TaggedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BaseCashImageAdapterTest {

	/** 调用方的子类：最多缓存 8 张，同时挂起 4 个请求，每格的封面是 key */
	static final class Covers extends BaseCashImageAdapter {
		/**
		 * Every item maps to this one file name, so changing it changes the image for every later
		 * load.
		 */
		String key = "xiaobaitu_thumb.png";
		int refreshed;

		Covers(TaggedList items) {
			super(RuntimeEnvironment.getApplication(), items, 8, 4);
		}

		@Override
		protected String getKeyPrefix() {
			return key;
		}

		@Override
		public void refreshView() {
			refreshed++;
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			return view;
		}
	}

	@Test
	public void pageLoadsFirstThenAroundItAndOffPageBitmapsAreRecycled() throws Exception {
		TaggedList items = new TaggedList();
		for (int i = 0; i < 20; i++) {
			items.add("song " + i);
		}
		Covers covers = new Covers(items);
		covers.setVisibleRange(6, 11);
		// Right after setVisibleRange, only 6 to 9 are in blockMap: the limit of four pending
		// requests stops at the first four visible positions.
		assertEquals(new HashSet<Object>(Arrays.asList(6, 7, 8, 9)), covers.blockMap.keySet());
		await(covers);
		// Once loading ends, blockMap holds the six visible positions plus neighbour 5, and
		// refreshView has run six times.
		assertEquals(new HashSet<Object>(Arrays.asList(5, 6, 7, 8, 9, 10, 11)), covers.blockMap.keySet());
		assertEquals(6, covers.refreshed);
		Bitmap cover = ((ImageBlock) covers.blockMap.get(6)).bitmap;
		assertNotNull(cover);

		covers.key = "none.png";
		covers.setVisibleRange(12, 17);
		await(covers);
		// After the move to 12 to 17 the cache is at its limit of eight: the six new positions
		// plus 10 and 11. Positions 5 to 9 were evicted, and position 6's bitmap was recycled.
		assertEquals(new HashSet<Object>(Arrays.asList(10, 11, 12, 13, 14, 15, 16, 17)), covers.blockMap.keySet());
		assertTrue(cover.isRecycled());
		assertSame(covers.getTransparentBitmap(), ((ImageBlock) covers.blockMap.get(13)).bitmap);
		covers.imageLoader.stop();
	}

	private static void await(Covers covers) throws InterruptedException {
		for (int i = 0; i < 400 && covers.pendingRequests > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
