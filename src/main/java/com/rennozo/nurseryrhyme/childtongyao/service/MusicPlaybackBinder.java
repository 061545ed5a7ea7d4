/*
 * Holds the one service it was built with and forwards every call with the same arguments,
 * returning the service's result unchanged. It keeps no state of its own and adds no checks, so
 * any rule on the order of calls, such as opening a track before play, is the service's to keep.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

/**
 * The binder onBind returns. Each call is handed to the service's method of the same name.
 */
final class MusicPlaybackBinder extends MusicPlaybackStub {
	final MusicPlaybackService service;

	MusicPlaybackBinder(final MusicPlaybackService service) {
		this.service = service;
	}

	@Override
	public final long seekTo(final long whereto) {
		// Returns the value the service reports for the seek.
		return service.seekTo(whereto);
	}

	@Override
	public final void setMode(final int mode) {
		service.setMode(mode);
	}

	@Override
	public final void openFile(final String path) {
		service.openFile(path);
	}

	@Override
	public final void openTrackWithId(final String path, final String pid) {
		// Both the path and the pid are passed on as they are; nothing here checks them.
		service.openTrackWithId(path, pid);
	}

	@Override
	public final boolean isPlaying() {
		return service.isPlaying();
	}

	@Override
	public final void stop() {
		service.stop();
	}

	@Override
	public final void openAndPlay(final String path, final String pid) {
		// Forwarded as one call, so opening and starting stay together inside the service.
		service.openAndPlay(path, pid);
	}

	@Override
	public final void pause() {
		service.pause();
	}

	@Override
	public final void play() {
		service.play();
	}

	@Override
	public final long getPosition() {
		return service.getPosition();
	}

	@Override
	public final long getDuration() {
		return service.getDuration();
	}

	@Override
	public final String getPath() {
		return service.getPath();
	}

	@Override
	public final int getMode() {
		return service.getMode();
	}
}
