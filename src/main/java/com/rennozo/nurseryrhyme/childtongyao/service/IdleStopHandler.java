/*
 * Runs the service's delayed idle check: any message stops the service unless it is playing, a
 * client is bound, or a TRACK_ENDED message is still pending.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.os.Handler;
import android.os.Message;

final class IdleStopHandler extends Handler {
	final MusicPlaybackService service;

	IdleStopHandler(final MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (!service.isPlaying() && !service.bound && !service.playbackHandler.hasMessages(MusicPlaybackService.TRACK_ENDED)) {
			service.stopSelf(service.startId);
		}
	}
}
