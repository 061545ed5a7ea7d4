/*
 * Runs the service's reactions to player events on the handler's thread: end of track from
 * CompletionListener, a restart after media-server death from ErrorListener, and wake-lock
 * release.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.os.Handler;
import android.os.Message;

final class PlaybackHandler extends Handler {
	final MusicPlaybackService service;
	private static final int RELEASE_WAKELOCK = 2;
	private static final int TRACK_ENDED = 1;
	private static final int TRACK_WENT_TO_NEXT = 3;

	PlaybackHandler(final MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case RELEASE_WAKELOCK:
			service.wakeLock.release();
			break;
		case TRACK_WENT_TO_NEXT:
			// If the service still counts as playing, the track restarts from 0; otherwise it is
			// released and reopened from the saved path and id.
			if (service.playing) {
				service.seekTo(0);
				service.play();
			} else {
				MusicPlaybackService.reopenTrack(service);
			}
			break;

		case TRACK_ENDED:
			service.playing = false;
			service.sendBroadcastAction("com.rennozo.nurseryrhyme.childtongyao.playbackcomplete");
			break;
		}
	}
}
