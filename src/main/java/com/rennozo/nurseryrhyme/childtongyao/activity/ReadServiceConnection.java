/*
 * Keeps the activity's musicService in step with the bound playback service. On connect the binder
 * is wrapped through MusicPlaybackStub.asInterface, and on disconnect the field is set to null,
 * which ReadTextLoadTask checks before playing.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub;

final class ReadServiceConnection implements ServiceConnection {
	final ReadActivity activity;

	ReadServiceConnection(final ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName classname,
			final IBinder obj) {
		activity.musicService = MusicPlaybackStub.asInterface(obj);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName classname) {
		activity.musicService = null;
	}
}
