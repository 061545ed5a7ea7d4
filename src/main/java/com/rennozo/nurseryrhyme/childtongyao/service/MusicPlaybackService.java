/*
 * Runs audio playback for bound and started clients: it owns one AudioPlayer, keeps the current
 * path, track id, mode and playing flag, and exposes them through the binder returned by onBind.
 * Commands open, play, pause, seek and stop a track, and each state change is announced with a
 * broadcast carrying the track id. An idle handler stops the service a minute after it falls idle,
 * and the bind, unbind and start callbacks cancel or re-arm that check. Opening, pausing, setting
 * the mode and releasing lock on the service object; play and seekTo do not.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.rennozo.apputils.appapi.AppConfig;

public class MusicPlaybackService extends Service {
	private static final boolean DEBUG = AppConfig.DEBUG;
	/**
	 * 当前正在播放的ID
	 */
	String pid;

	/**
	 * Must match the value CompletionListener sends and PlaybackHandler handles; onUnbind and
	 * IdleStopHandler look for a pending one before stopping.
	 */
	static final int TRACK_ENDED = 1;
	private static final String TAG = "MusicPlaybackService";
	/**
	 * 播放模式
	 */
	private int mode = 0;

	String path;

	private AudioPlayer player;
	/**
	 * Id from the latest onStartCommand; stopSelf(startId) stops only if no newer start request
	 * has arrived, and -1 means none has.
	 */
	int startId = -1;

	@Override
	public IBinder onBind(final Intent intent) {
		idleHandler.removeCallbacksAndMessages(null);
		bound = true;
		return binder;
	}

	private BroadcastReceiver mediaEjectReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		if (mediaEjectReceiver == null) {
			mediaEjectReceiver = new MediaEjectReceiver(this);
			final IntentFilter ejectFilter = new IntentFilter();
			ejectFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			ejectFilter.addDataScheme("file");
			registerReceiver(mediaEjectReceiver, ejectFilter);
		}
		player = new AudioPlayer(this);
		player.setCallbackHandler(playbackHandler);

		final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		// Not reference-counted, so one release undoes any number of acquires.
		wakeLock.setReferenceCounted(false);

		// Schedule an idle stop
		final Message msg = idleHandler.obtainMessage();
		idleHandler.sendMessageDelayed(msg, IDLE_DELAY);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (playing) {
			Log.e(TAG, "Service being destroyed while still playing.");
		}
		player.release();
		player = null;

		idleHandler.removeCallbacksAndMessages(null);
		playbackHandler.removeCallbacksAndMessages(null);

		if (mediaEjectReceiver != null) {
			unregisterReceiver(mediaEjectReceiver);
			mediaEjectReceiver = null;
		}
		wakeLock.release();
		super.onDestroy();
	}

	@Override
	public void onRebind(final Intent intent) {
		idleHandler.removeCallbacksAndMessages(null);
		bound = true;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		this.startId = startId;
		idleHandler.removeCallbacksAndMessages(null);
		final Message msg = idleHandler.obtainMessage();
		idleHandler.sendMessageDelayed(msg, IDLE_DELAY);
		return Service.START_STICKY;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		bound = false;
		// Unbound and not playing: if a finished track still waits in the playback handler, the
		// stop is deferred by one idle delay, otherwise the service stops now.
		if (!playing) {
			if (playbackHandler.hasMessages(TRACK_ENDED)) {
				final Message msg = idleHandler.obtainMessage();
				idleHandler.sendMessageDelayed(msg, IDLE_DELAY);
			} else {
				stopSelf(startId);
			}
		}
		return true;
	}

	private final IBinder binder = new MusicPlaybackBinder(this);

	PowerManager.WakeLock wakeLock;

	private static final int IDLE_DELAY = 60 * 1000;

	Handler playbackHandler = new PlaybackHandler(this);

	/**
	 * With stopPlayback true it also clears playing, removes the foreground notification and arms
	 * the idle stop; with false it leaves playing as is and keeps the notification, as openAndPlay
	 * and reopenTrack need before opening the next track.
	 */
	private synchronized void releaseTrack(final boolean stopPlayback) {
		if (player.isPrepared()) {
			player.reset();
		}
		path = null;
		if (stopPlayback) {
			scheduleIdleStop();
		} else {
			stopForeground(false);
		}
		if (stopPlayback) {
			playing = false;
		}
	}

	/**
	 * 释放当前曲目后按保存的路径和ID重新打开
	 */
	static void reopenTrack(final MusicPlaybackService service) {
		synchronized (service) {
			// path is read first because releaseTrack sets service.path to null.
			final String path = service.path;
			service.releaseTrack(false);
			service.openTrackWithId(path, service.pid);
		}
	}

	static void releaseAndStop(final MusicPlaybackService service) {
		service.releaseTrack(true);
	}

	final void sendBroadcastAction(final String action) {
		final Intent i = new Intent(action);
		// Every broadcast carries the current track id under "pid", which is null until a track is
		// opened with an id.
		i.putExtra("pid", pid);
		sendBroadcast(i);
	}

	/**
	 * 停止播放，如果没有后续的操作，这个service将在一分钟后停止
	 */
	private void scheduleIdleStop() {
		// Cancelling first leaves exactly one idle stop pending, timed from this call.
		idleHandler.removeCallbacksAndMessages(null);
		/* Schedule a stop */
		final Message msg = idleHandler.obtainMessage();
		idleHandler.sendMessageDelayed(msg, IDLE_DELAY);

		stopForeground(true);
	}

	/**
	 * 拽动进度条
	 * 
	 * @param position
	 */
	public final long seekTo(long position) {
		// The position is clamped to the track: with a duration of 180000 ms, 200000 becomes
		// 180000 and -500 becomes 0; with no prepared track, -1 is returned and the player is not
		// touched.
		long result = -1L;
		if (player.isPrepared()) {
			if (position < 0) {
				position = 0;
			}
			if (position > player.getDuration()) {
				position = player.getDuration();
			}
			result = player.seekTo(position);
		}
		return result;
	}

	private Handler idleHandler = new IdleStopHandler(this);

	boolean bound = false;

	boolean playing = false;

	public final void setMode(final int mode) {
		synchronized (this) {
			this.mode = mode;
		}
	}

	/**
	 * 打开一个文件，不会立即开始播放，必须执行play方法之后才开始播放
	 * 
	 * @param path
	 *            文件路径
	 */
	public final void openFile(final String path) {
		synchronized (this) {
			if (path != null) {
				// Opening by path alone resets the mode to 0 and leaves pid unchanged.
				mode = 0;
				this.path = path;
				player.openAsync(this.path);
			}
		}
	}

	public final void openTrackWithId(final String path, final String pid) {
		synchronized (this) {
			if (path != null) {
				this.path = path;
				this.pid = pid;
				player.openSync(this.path);

				if (!player.isPrepared()) {
					// On failure the track is released with playback stopped, which clears path
					// and playing and arms the idle stop; a short toast and a log line report it.
					releaseTrack(true);
					if (!player.isPrepared()) {
						Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
						Log.d(TAG, "Failed to open file for playback");
					}
				}
			}
		}
	}

	public final boolean isPlaying() {
		return playing;
	}

	/**
	 * 停止播放
	 */
	public final void stop() {
		Log.d("Thread", "stop()=" + Thread.currentThread().toString());
		releaseTrack(true);
	}

	public final void openAndPlay(final String path, final String pid) {
		synchronized (this) {
			releaseTrack(false);
			// Release keeps the notification, the open is synchronous, and play does nothing if it
			// failed; metachanged is broadcast either way.
			openTrackWithId(path, pid);
			play();
			sendBroadcastAction("com.rennozo.nurseryrhyme.childtongyao.metachanged");
		}
	}

	/**
	 * 暂停播放
	 */
	public final void pause() {
		synchronized (this) {
			// Pausing while not playing does nothing and sends no broadcast.
			if (playing) {
				player.pause();
				scheduleIdleStop();
				playing = false;
				sendBroadcastAction("com.rennozo.nurseryrhyme.childtongyao.playstatechanged");
			}
		}
	}

	/**
	 * 开始播放
	 */
	public final void play() {
		final boolean isInitialized = player.isPrepared();
		if (isInitialized) {
			Log.d(TAG, "play() isInitialized");
			player.play();
			// The play-state broadcast goes out only on the change from not playing to playing.
			if (!playing) {
				playing = true;
				sendBroadcastAction("com.rennozo.nurseryrhyme.childtongyao.playstatechanged");
			}
		}
	}

	/**
	 * 当前播放文件的路径
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * @return 当前播放文件的播放时长
	 */
	public final long getDuration() {
		if (player.isPrepared()) {
			return player.getDuration();
		}
		return -1;
	}

	/**
	 * @return 当前播放文件已播放的时间
	 */
	public final long getPosition() {
		if (player.isPrepared()) {
			return player.getPosition();
		}
		return -1;
	}

	/**
	 * @return 当前播放模式
	 */
	public final int getMode() {
		return mode;
	}
}
