/*
 * Checks that the test application is ChildTongYao, launches the app and waits up to 30 s for
 * IndexActivity to list songs. It then checks that IndexActivity was opened with the OFFLINE extra
 * and that its first page shows the six expected titles.
 */
package com.rennozo.nurseryrhyme.childtongyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rennozo.nurseryrhyme.childtongyao.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import songserver.WithSongServer;

/** 应用从 MainActivity 启动，进入显示离线歌曲的首页 */
@RunWith(RobolectricTestRunner.class)
public class AppBootTest extends WithSongServer {
	@Test
	public void mainActivityLeadsToHomeScreenWithOfflineSongs() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ChildTongYao);
		Activity home = AppStart.runUntil(AppStart.launch(),
				top -> top instanceof IndexActivity && !AppStart.pageTitles(top).isEmpty(), 30000);
		assertNotNull(home);
		assertTrue(home.getIntent().getBooleanExtra(
				"com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE", false));
		assertEquals(Arrays.asList("小老鼠上灯台", "摇到外婆桥", "上山打老虎", "小白兔", "拉大锯", "排排坐"),
				AppStart.pageTitles(home));
	}
}
