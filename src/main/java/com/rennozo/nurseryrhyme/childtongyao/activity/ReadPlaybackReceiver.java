package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.rennozo.android.types.Childsong;
import com.rennozo.apputils.util.DumpcatcherHelper;

/**
 * Handles three actions: playback complete, metadata changed and media mounted.
 */
final class ReadPlaybackReceiver extends BroadcastReceiver {
	final ReadActivity activity;

	ReadPlaybackReceiver(final ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		// The empty-list check guards the get(currentIndex) below.
		if (action.equals("com.rennozo.nurseryrhyme.childtongyao.playbackcomplete")
				&& !activity.songList.isEmpty()) {
			// The "pid" extra is compared with the current song's getId(). Only a match
			// advances, so a completion for another song is ignored.
			final String completedId = intent.getStringExtra("pid");
			final Childsong current = (Childsong) activity.songList
					.get(activity.currentIndex);
			if (current.getId().equals(completedId)) {
				activity.updatePlayButton();
				activity.nextSong();
			}
		} else if (action.equals("com.rennozo.nurseryrhyme.childtongyao.metachanged")) {
			activity.loadingView.setVisibility(View.INVISIBLE);
			activity.prepare();
			try {
				// 获取播放时间
				activity.musicService.getPosition();
				// getDuration() is stored as activity.duration. A RemoteException leaves the
				// previous value in place.
				activity.duration = activity.musicService.getDuration();
			} catch (final RemoteException e) {
				if (ReadActivity.DEBUG) {
					Log.d("ReadActivity", "RemoteException=" + e.getMessage());
					DumpcatcherHelper.report(e);
				}
			}
			// The button and lyric progress are refreshed even when the position call failed.
			activity.updatePlayButton();
			activity.updateLyricProgress();
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			activity.restoreSongList();
		}
	}
}
