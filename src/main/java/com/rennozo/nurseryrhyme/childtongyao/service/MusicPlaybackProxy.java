/*
 * Client half of the binder protocol. Each method writes the interface token and its arguments
 * into a pooled Parcel, makes a blocking transact with the matching TRANSACT_ code, rethrows any
 * exception the remote side reported, then reads the result. Argument and result order must mirror
 * MusicPlaybackStub.onTransact exactly, since a Parcel carries no field names. Both Parcels are
 * recycled in finally, so they go back to the pool even when transact or readException throws.
 * MusicPlaybackStub.asInterface builds one when the binder is not local.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.DESCRIPTOR;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_getDuration;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_getMode;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_getPath;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_getPosition;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_isPlaying;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_openAndPlay;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_openFile;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_openTrackWithId;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_pause;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_play;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_seek;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_setMode;
import static com.rennozo.nurseryrhyme.childtongyao.service.MusicPlaybackStub.TRANSACT_stop;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class MusicPlaybackProxy implements MusicPlaybackControl {
	/**
	 * Every call goes through this binder, and asBinder hands it back unchanged.
	 */
	private IBinder mRemote;

	MusicPlaybackProxy(final IBinder remote) {
		mRemote = remote;
	}

	@Override
	public final long seekTo(final long whereto) throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		final long _result;
		try {
			// The stub's enforceInterface compares this token with its descriptor and fails the
			// call on a mismatch instead of misreading the arguments.
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeLong(whereto);
			// Flag 0 makes this a two-way call, so the calling thread waits until the service has
			// replied.
			mRemote.transact(TRANSACT_seek, _data, _reply, 0);
			// readException rethrows an exception the stub wrote; on success the stub wrote
			// writeNoException first, so the long result follows it.
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public final void setMode(final int mode) throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeInt(mode);
			mRemote.transact(TRANSACT_setMode, _data, _reply, 0);
			// Nothing is read back, but readException still runs so a remote failure surfaces to
			// the caller here.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final void openFile(final String path) throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(path);
			mRemote.transact(TRANSACT_openFile, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final void openTrackWithId(final String path, final String pid) throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(path);
			// path goes before pid and the stub reads them in that order; changing the order on
			// only one side would silently swap the two values.
			_data.writeString(pid);
			mRemote.transact(TRANSACT_openTrackWithId, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final boolean isPlaying() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		final boolean _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_isPlaying, _data, _reply, 0);
			_reply.readException();
			// Booleans travel as an int: the stub writes 1 for true and 0 for false, and any
			// non-zero value reads as true.
			_result = 0 != _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public final IBinder asBinder() {
		return mRemote;
	}

	@Override
	public final void stop() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_stop, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final void openAndPlay(final String path, final String pid) throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			_data.writeString(path);
			_data.writeString(pid);
			// The reply is written only after the service's openAndPlay returns, so this call
			// blocks until the track has been released, opened and started.
			mRemote.transact(TRANSACT_openAndPlay, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final void pause() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_pause, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final void play() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_play, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final long getPosition() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		final long _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_getPosition, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public final long getDuration() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		final long _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_getDuration, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public final String getPath() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		final String _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_getPath, _data, _reply, 0);
			_reply.readException();
			// readString yields null when the stub wrote a null string, for example when the
			// service has no current path.
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	@Override
	public final int getMode() throws RemoteException {
		final Parcel _data = Parcel.obtain();
		final Parcel _reply = Parcel.obtain();
		final int _result;
		try {
			_data.writeInterfaceToken(DESCRIPTOR);
			mRemote.transact(TRANSACT_getMode, _data, _reply, 0);
			_reply.readException();
			// Read as an int to match the stub's writeInt of the mode.
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}
}
