/*
 * Handles MediaPlayer errors: a dead media server gets a fresh player and a message 3, which
 * PlaybackHandler treats as TRACK_WENT_TO_NEXT, sent two seconds later; other errors are only
 * logged.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer owner;

	ErrorListener(final AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			owner.prepared = false;
			owner.mediaPlayer.release();

			owner.mediaPlayer = new MediaPlayer();
			owner.mediaPlayer.setWakeMode(owner.service, PowerManager.PARTIAL_WAKE_LOCK);

			owner.callbackHandler.sendMessageDelayed(owner.callbackHandler.obtainMessage(SERVER_DIED), 2000);
			return true;
		default:
			Log.d("MusicPlaybackService", "Error: " + what + "," + extra);
			break;
		}
		// Returning false lets MediaPlayer go on to call its completion listener, so a logged
		// error still ends the track.
		return false;
	}

	private static final int SERVER_DIED = 3;
}
