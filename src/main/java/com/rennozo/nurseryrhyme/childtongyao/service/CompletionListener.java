/*
 * Forwards MediaPlayer's end-of-track event to the service's handler as message 1, which
 * PlaybackHandler treats as TRACK_ENDED; callbackHandler must already be set.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	private static final int TRACK_ENDED = 1;

	final AudioPlayer owner;

	CompletionListener(final AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(final MediaPlayer mp) {
		owner.callbackHandler.sendEmptyMessage(TRACK_ENDED);
	}
}
