/*
 * Broadcasts the async-open-complete action, with the current track id, once a preparation started
 * by openAsync finishes.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final AudioPlayer owner;

	PreparedListener(final AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public final void onPrepared(final MediaPlayer mp) {
		owner.service.sendBroadcastAction("com.rennozo.nurseryrhyme.childtongyao.asyncopencomplete");
	}
}
