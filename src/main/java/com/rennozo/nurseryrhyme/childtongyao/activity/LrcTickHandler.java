/*
 * Loops the lyric view's progress from 0.0 to 0.9 in steps of 0.1, one step every 100 ms; after
 * arg1 90 it wraps to 0. Pending what-1 messages on this handler are dropped before each repost.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.os.Handler;
import android.os.Message;

final class LrcTickHandler extends Handler {
	final TestLrcWidght widget;

	LrcTickHandler(final TestLrcWidght widget) {
		this.widget = widget;
	}

	@Override
	public final void handleMessage(final Message msg) {
		widget.lrcView.setProgress(msg.arg1 / 100f);
		msg.arg1 += 10;
		msg.arg1 %= 100;
		final Message nextMsg = obtainMessage(
				1, msg.arg1, 0);
		removeMessages(1);
		widget.handler.sendMessageDelayed(nextMsg, 100L);
	}
}
