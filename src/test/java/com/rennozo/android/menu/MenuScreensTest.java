/*
 * Checks that screens with menus react to the LOGGED_OUT broadcast. logoutClearsExtraItems opens
 * the options menu, adds items 9 to 15 itself, sends the broadcast, and expects only 9 and 15 to
 * remain. It then takes the activity through pause, stop and destroy before the next screen is
 * built. The helper runs on ListDemoActivity, after its loading state is checked, and on each of
 * the three base menu classes.
 */
package com.rennozo.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.activity.ListDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** 带菜单的界面：LOGGED_OUT 广播移除选项菜单中的附加项 10 到 14 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/** 打开选项菜单，菜单中有附加项 10 到 14 与其前后的 9、15；广播后只剩 9 和 15 */
	static void logoutClearsExtraItems(ActivityController<? extends Activity> controller) {
		Activity screen = controller.get();
		screen.openOptionsMenu();
		Menu menu = shadowOf(screen).getOptionsMenu();
		// The test adds these items itself, so the removal seen below acts on the live menu object
		// the shadow returns.
		for (int id = 9; id <= 15; id++) {
			menu.add(0, id, id, "item " + id);
		}
		// the extra items are not handled here: every item goes on to the superclass
		assertFalse(shadowOf(screen).clickMenuItem(10));
		screen.sendBroadcast(new Intent("com.rennozo.nurseryrhyme.childtongyao.intent.action.LOGGED_OUT"));
		// The broadcast is delivered on the main looper, which is idled before the menu is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, menu.size());
		assertNotNull(menu.findItem(9));
		assertNotNull(menu.findItem(15));
		controller.pause().stop().destroy();
	}

	@Test
	public void listDemoOpensLoadingAndLogoutClearsExtraItems() {
		ActivityController<ListDemoActivity> controller =
				Robolectric.buildActivity(ListDemoActivity.class).setup();
		ListDemoActivity screen = controller.get();
		// Right after setup, the list shows its empty-state progress and the loading text.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyProgress).getVisibility());
		assertEquals(screen.getString(R.string.loading),
				((TextView) screen.findViewById(R.id.emptyText)).getText().toString());
		logoutClearsExtraItems(controller);
	}

	@Test
	public void otherMenuScreensClearExtraItemsOnLogout() {
		for (Class<? extends Activity> type : Arrays.asList(BaseMenuActivity.class,
				BaseMenuActivityGroup.class, BaseMenuTabActivity.class)) {
			logoutClearsExtraItems(Robolectric.buildActivity(type).setup());
		}
	}
}
