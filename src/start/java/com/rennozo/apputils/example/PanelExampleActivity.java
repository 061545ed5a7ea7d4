/*
 * Only inflates the layout in onCreate. The activity holds no state and overrides nothing else, so
 * closing the screen and sliding the panel come entirely from the widgets in the layout.
 */
package com.rennozo.apputils.example;

import android.app.Activity;
import android.os.Bundle;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

/**
 * Library example: a screen (layout {@code example_panel}) that shows the two widgets of
 * com.rennozo.apputils.widget a screen is built from.
 * <ul>
 * <li>{@code TitleBarView} on top: a click on it goes back, as the Back key does, so it closes
 * this screen. Its context must be the Activity, as here where the layout is inflated by it.</li>
 * <li>{@code PanelDrawer} at the bottom: the first child is the handle, the second the content,
 * GONE while closed. Tapping the handle slides the content open or closed, dragging moves it with
 * the finger and settles at the nearer end, a fling finishes in its direction. {@code position="1"}
 * puts the content below the handle, so the drawer sits at the bottom of the screen and grows
 * upward; {@code animationDuration} is the ms of a full slide.</li>
 * </ul>
 */
public class PanelExampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The widgets are built during this call, and PanelDrawer reads its position and
		// animationDuration from the layout's attributes then.
		setContentView(R.layout.example_panel);
	}
}
