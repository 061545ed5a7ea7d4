/*
 * Simulates a hardware Back press by dispatching a matching down and up key event pair to the
 * activity hosting the title bar view.
 */
package com.rennozo.apputils.widget;

import android.app.Activity;
import android.view.KeyEvent;

final class BackKeyRunnable implements Runnable {
	final TitleBarClickListener owner;

	BackKeyRunnable(TitleBarClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Activity activity = (Activity) owner.titleBarView.getContext();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_BACK));
	}
}
