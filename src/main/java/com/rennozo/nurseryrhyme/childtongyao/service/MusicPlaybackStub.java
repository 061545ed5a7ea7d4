/*
 * Service half of the binder protocol. It registers itself as the local MusicPlaybackControl, so
 * callers in the same process get the object directly, while onTransact unpacks calls from other
 * processes, runs the matching abstract method and writes the reply. Each case checks the
 * interface token and reads arguments in the order MusicPlaybackProxy wrote them. It then calls
 * the method and writes writeNoException before any result, which is what the proxy's
 * readException expects. The TRANSACT_ codes and DESCRIPTOR reach the proxy through static
 * imports.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MusicPlaybackStub extends Binder implements MusicPlaybackControl {

	public MusicPlaybackStub() {
		// attachInterface makes queryLocalInterface on this binder return this object when asked
		// for the descriptor string.
		this.attachInterface(this, "com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
	}

	/**
	 * @param obj
	 * @return
	 */
	public static MusicPlaybackControl asInterface(final IBinder obj) {
		if (obj == null) {
			return null;
		}
		// In the service's own process the query finds the stub itself, so calls skip parceling;
		// for a binder from another process it returns null and a proxy is built.
		final IInterface iin = obj.queryLocalInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
		if (iin != null && iin instanceof MusicPlaybackControl) {
			return (MusicPlaybackControl) iin;
		}
		return new MusicPlaybackProxy(obj);// 返回Proxy
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		switch (code) {
		// INTERFACE_TRANSACTION asks which interface this binder implements; the descriptor is the
		// answer.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			return true;
		}
		case TRANSACT_openTrackWithId: {
			// enforceInterface throws SecurityException when the token the proxy wrote differs
			// from this descriptor.
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final String path = data.readString();
			final String pid = data.readString();
			openTrackWithId(path, pid);
			reply.writeNoException();
			return true;
		}
		case TRANSACT_openFile: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final String path = data.readString();
			openFile(path);
			reply.writeNoException();
			return true;
		}
		case TRANSACT_isPlaying: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final boolean _result = this.isPlaying();
			reply.writeNoException();
			// true is sent as 1 and false as 0, matching the proxy's non-zero test.
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case TRANSACT_stop: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			this.stop();
			reply.writeNoException();
			return true;
		}
		case TRANSACT_pause: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			this.pause();
			reply.writeNoException();
			return true;
		}
		case TRANSACT_play: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			this.play();
			reply.writeNoException();
			return true;
		}
		case TRANSACT_openAndPlay: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final String path = data.readString();
			final String pid = data.readString();
			this.openAndPlay(path, pid);
			reply.writeNoException();
			return true;
		}
		case TRANSACT_getPosition: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final long _result = this.getPosition();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case TRANSACT_getDuration: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final long _result = this.getDuration();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case TRANSACT_seek: {// 进度条滚动
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final long whereto = data.readLong();
			final long _result = seekTo(whereto);
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case TRANSACT_getPath: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final String _result = this.getPath();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case TRANSACT_setMode: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final int mode = data.readInt();
			this.setMode(mode);
			reply.writeNoException();
			return true;
		}
		case TRANSACT_getMode: {
			data.enforceInterface("com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService");
			final int _result = this.getMode();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		}
		// Codes not handled above go to Binder's default handling, which returns false for codes
		// it does not know.
		return super.onTransact(code, data, reply, flags);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Must stay equal to the literal used in the constructor, asInterface and onTransact, since
	 * the proxy writes this constant as its token.
	 */
	static final String DESCRIPTOR = "com.rennozo.nurseryrhyme.childtongyao.service.IMusicPlaybackService";
	static final int TRANSACT_openFile = (IBinder.FIRST_CALL_TRANSACTION + 1);
	/**
	 * Codes are FIRST_CALL_TRANSACTION plus offsets 0 through 12, one per method; a new method
	 * needs an unused offset, used by both proxy and stub.
	 */
	static final int TRANSACT_openTrackWithId = IBinder.FIRST_CALL_TRANSACTION;

	static final int TRANSACT_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACT_stop = (IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACT_pause = (IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACT_play = (IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACT_openAndPlay = (IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACT_getPosition = (IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACT_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACT_seek = (IBinder.FIRST_CALL_TRANSACTION + 9);
	static final int TRANSACT_getPath = (IBinder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACT_setMode = (IBinder.FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACT_getMode = (IBinder.FIRST_CALL_TRANSACTION + 12);
}
