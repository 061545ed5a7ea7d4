package com.rennozo.apputils.d;

import android.content.Context;

import java.util.ArrayList;

/**
 * Feeds image requests to one background thread. The queue is both the lock and the wait/notify
 * monitor shared with LoaderThread.
 */
public final class ImageLoader{
	
	private Thread workerThread;
	/**
	 * Current request list
	 */
	final ArrayList queue;
	
	Context context;
	
	/**
	 * If true, then the worker thread will terminate
	 */
	boolean stopped;
	
	/**
	 * Constructor
	 */
	public ImageLoader(){
		// The worker starts here. stop() ends it, and a later load() starts a new one.
		queue	=	new ArrayList();
		startThread();
	}

	/**
	 * Starts the worker thread
	 */
	private void startThread() {

		if (workerThread == null) {
			stopped	=	false;
			workerThread	=	new Thread(new LoaderThread(this));
			workerThread.setName("image-loader");
			workerThread.start();
		}
	}

	/**
	 * Appends a new image request to the queue
	 * 
	 * @param path
	 *            Path of the image to load
	 * @param callback
	 *            Callback to notify when the bitmap is ready
	 */
	public final void load(Context context,String path, ImageCallback callback, int position) {
		// One context serves all queued requests, so the worker uses whichever context was passed
		// last.
		this.context	=	context;
		if (workerThread == null)
			startThread(); // Ensure the worker thread is running
		synchronized (queue) {
			queue.add(new LoadRequest(path, callback ,position));
			// Wakes the worker if it is waiting on an empty queue.
			queue.notifyAll();
		}
	}

	/**
	 * Removes from the queue all pending requests and returns a list with the
	 * ids of the bitmaps that were not loaded yet.
	 */
	public final int[] takePendingIds() {
		// Positions come back in queue order. A request the worker has already taken is not
		// included.
		synchronized (queue) {
			int[] out	=	new int[queue.size()];
			for(int i=0;i<out.length;i++){
				out[i] = ((LoadRequest)queue.get(i)).position;
			}
			queue.clear();
			return out;
		}
	}

	/**
	 * Notifies the thread that it should shutdown and waits for it to finish.
	 */
	public final void stop() {
		synchronized (queue) {
			stopped	=	true;
			queue.notifyAll();
		}
		if(workerThread!=null){
			try{
				// The worker checks stopped only between requests, so a request in progress
				// finishes before this returns.
				workerThread.join();
				workerThread	=	null;
			}catch(Exception e){
			}
		}
	}
}
