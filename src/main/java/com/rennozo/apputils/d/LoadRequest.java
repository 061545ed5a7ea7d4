package com.rennozo.apputils.d;

/**
 * This class is used by the worker thread to store all the information
 * regarding an image request.
 */
final class LoadRequest
{
    /**
     * path is both the download URI and the source of the asset file name. position is what
     * takePendingIds reports.
     */
    String      		path;
    boolean     		pending;
    ImageCallback		callback;
    int					position;
    
    /**
     * Constructor
     * 
     * @param path		Path of this image
     * @param callback	Callback to invoke when the image is ready
     */
    LoadRequest(String path, ImageCallback callback, int position)
    {
		this.path		=	path;
		this.callback	=	callback;
		this.position	=	position;
		this.pending	=	true;
    }
}
