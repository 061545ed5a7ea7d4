/*
 * Each broadcast goes straight to MusicPlaybackService.releaseAndStop with the service given at
 * construction. The intent and the context are not read.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the service for ACTION_MEDIA_EJECT only: the track is released and playback stops.
 */
final class MediaEjectReceiver extends BroadcastReceiver {
	final MusicPlaybackService service;

	MediaEjectReceiver(final MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		MusicPlaybackService.releaseAndStop(service);
	}
}
