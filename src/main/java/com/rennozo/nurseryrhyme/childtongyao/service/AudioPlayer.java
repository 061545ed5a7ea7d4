/*
 * Wraps one MediaPlayer for the playback service, opening audio asynchronously from a path or
 * synchronously from a content URI or bundled asset, and keeping a prepared flag the service
 * checks before seeking, playing or reading duration and position. The listeners built in the
 * constructor are attached after each successful open. Completion and media-server death reach the
 * handler given to setCallbackHandler, and async preparation is announced by PreparedListener.
 * ErrorListener may swap in a new mediaPlayer, so the field is not final.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import java.io.IOException;

final class AudioPlayer {
	final MusicPlaybackService service;

	public AudioPlayer(final MusicPlaybackService service) {
		this.service = service;
		mediaPlayer = new MediaPlayer();
		prepared = false;
		completionListener = new CompletionListener(this);
		preparedListener = new PreparedListener(this);
		errorListener = new ErrorListener(this);

		// PARTIAL_WAKE_LOCK keeps the CPU running during playback with the screen off;
		// ErrorListener reapplies it to any replacement player.
		mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
	}

	Handler callbackHandler;
	MediaPlayer mediaPlayer;
	boolean prepared;
	MediaPlayer.OnCompletionListener completionListener;

	public final long seekTo(final long whereto) {
		// MediaPlayer takes an int of milliseconds, so the long is narrowed; the value passed in
		// is returned, not the position actually reached.
		mediaPlayer.seekTo((int) whereto);
		return whereto;
	}

	public final void setCallbackHandler(final Handler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}

	MediaPlayer.OnPreparedListener preparedListener;

	/**
	 * 异步准备播放
	 * 
	 * @param path
	 *            path of the file to be played
	 */
	public final void openAsync(final String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.prepareAsync();// 异步准备

		} catch (final IOException ex) {
			// Only IOException and IllegalArgumentException are caught; either leaves prepared
			// false so the caller sees the failure through isPrepared.
			prepared = false;
			return;
		} catch (final IllegalArgumentException ex) {
			prepared = false;
			return;
		}

		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);

		// prepared turns true as soon as prepareAsync is issued, before onPrepared has fired.
		prepared = true;
	}

	public final boolean isPrepared() {
		return prepared;
	}

	public final void play() {
		mediaPlayer.start();
	}

	public final void openSync(final String path) {
		try {
			mediaPlayer.reset();
			// Clearing the prepared listener keeps a synchronous open from sending the
			// async-open-complete broadcast.
			mediaPlayer.setOnPreparedListener(null);

			if (path.startsWith("content://")) {
				mediaPlayer.setDataSource(service, Uri.parse(path));// 从ContentResolver中获取
			} else {// 从assets文件夹中获取
				final AssetFileDescriptor afd = service.getAssets().openFd("imagemp3/" + path);
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaPlayer.prepare();

		} catch (final IOException ex) {
			// Failure leaves prepared false; MusicPlaybackService.openTrackWithId checks this
			// right after the call.
			prepared = false;
			return;
		} catch (final IllegalArgumentException ex) {
			prepared = false;
			return;
		}

		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);

		prepared = true;
	}

	MediaPlayer.OnErrorListener errorListener;

	public final void reset() {
		mediaPlayer.reset();
		prepared = false;
	}

	public final void release() {
		reset();
		mediaPlayer.release();
	}

	public final void pause() {
		mediaPlayer.pause();
	}

	public final long getDuration() {
		return mediaPlayer.getDuration();
	}

	public final long getPosition() {
		return mediaPlayer.getCurrentPosition();
	}

}
