/*
 * Declares the playback commands shared by both ends of the binder link: MusicPlaybackStub
 * implements them inside the service process and MusicPlaybackProxy forwards each call across
 * processes, which is why every method can throw RemoteException. Adding a method here needs a
 * matching transaction code and case on both sides.
 */
package com.rennozo.nurseryrhyme.childtongyao.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface MusicPlaybackControl extends IInterface {

	public long seekTo(long whereto) throws RemoteException;

	public void setMode(int mode) throws RemoteException;

	public void openFile(String path) throws RemoteException;

	public void openTrackWithId(String path, String pid) throws RemoteException;

	public boolean isPlaying() throws RemoteException;

	public void stop() throws RemoteException;

	public void openAndPlay(String path, String pid) throws RemoteException;

	public void pause() throws RemoteException;

	public void play() throws RemoteException;

	public long getPosition() throws RemoteException;

	public long getDuration() throws RemoteException;

	public String getPath() throws RemoteException;

	public int getMode() throws RemoteException;
}
