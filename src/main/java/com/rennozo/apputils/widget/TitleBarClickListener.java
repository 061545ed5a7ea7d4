/*
 * Every click starts a new thread running BackKeyRunnable, which sends a Back key press to the
 * hosting activity.
 */
package com.rennozo.apputils.widget;

import android.view.View;

final class TitleBarClickListener implements View.OnClickListener {
	final TitleBarView titleBarView;

	TitleBarClickListener(TitleBarView  titleBarView) {
		this.titleBarView = titleBarView;
	}

	@Override
	public final void onClick(View v) {
		Thread thread = new Thread(new BackKeyRunnable(this));
		thread.start();
	}
}
