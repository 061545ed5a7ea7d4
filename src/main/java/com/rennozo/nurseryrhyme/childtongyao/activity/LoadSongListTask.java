/*
 * Loads the song list off the main thread and reports the outcome on it. doInBackground builds a
 * ChildsongListResp, either from the offline store or from the data store queried with the device
 * id. An exception becomes a response with code 888888 and an error text. onPostExecute hands code
 * 000000 to IndexActivity.onSongListLoaded and shows a long toast for each other code.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.rennozo.android.types.ChildsongListResp;
import com.rennozo.apputils.types.TaggedList;
import com.rennozo.apputils.util.ErrorMessages;
import com.rennozo.nurseryrhyme.baishoutongyao.R;
import com.rennozo.nurseryrhyme.childtongyao.ChildTongYao;

final class LoadSongListTask extends AsyncTask{
	final IndexActivity activity;
	
	LoadSongListTask(IndexActivity activity) {
		this.activity = activity;
	}

	/**
	 * infoCode carries a status code, and on failure description carries the error message.
	 */
	private ChildsongListResp loadSongList() {
			ChildsongListResp response = null;
			try {
				// Offline mode builds the list from offline.db and marks it with the same
				// success code the network path uses.
				if(activity.fromOffline){
					response = new ChildsongListResp();
					TaggedList entryList = activity.offlineStore.getAllChildSongs();
					response.setItems(entryList);
					response.setInfoCode("000000");//正常返回
				}else{
					// The server's response is used as returned, so its info code alone decides
					// which toast appears later.
					response = activity.dataStore.getChildsongList(ChildTongYao.deviceInfo.getDeviceId());
				}
			} catch (Exception e) {
			    if(IndexActivity.debugLog){
				Log.d("IndexActivity", "Exception = " + e.getMessage());
			    }
				// A failed load is replaced by a fresh response, so it still reaches onPostExecute
				// and shows the message ErrorMessages derives from the exception.
				response = new ChildsongListResp();
				response.setInfoCode("888888");//获取网络异常
				response.setDescription(ErrorMessages.getErrorMessage(e));
				}
			return response;
		}
		
	@Override
	protected final Object doInBackground(Object... params) {
		return loadSongList();
	}
	
	@Override
    protected final void onPostExecute(Object result) {
		// doInBackground returns only loadSongList's result, so this cast holds. A null response
		// shows nothing at all.
		ChildsongListResp response = (ChildsongListResp)result;
        if (response != null) {
        	if("000000".equals(response.getInfoCode())){
                	//成功
        		    IndexActivity.onSongListLoaded(activity, response);
            }else if("888888".equals(response.getInfoCode())){
                    //获取异常
                    Toast.makeText(activity, response.getDescription(), Toast.LENGTH_LONG).show();
            }else if("201".equals(response.getInfoCode())){
                    // Codes 201, 500, 501, 503 and 600 each map to their own string resource. Any
                    // other code, such as 404, falls through to the fixed text in the last branch.
                    Toast.makeText(activity, R.string.exception_201, Toast.LENGTH_LONG).show();
            }else if("500".equals(response.getInfoCode())){
                    Toast.makeText(activity, R.string.exception_500, Toast.LENGTH_LONG).show();
            }else if("501".equals(response.getInfoCode())){
                    Toast.makeText(activity, R.string.exception_501, Toast.LENGTH_LONG).show();
            }else if("503".equals(response.getInfoCode())){
                   Toast.makeText(activity, R.string.exception_503, Toast.LENGTH_LONG).show();
            }else if("600".equals(response.getInfoCode())){
                   Toast.makeText(activity, R.string.exception_600, Toast.LENGTH_LONG).show();
            }else{
                   Toast.makeText(activity, "服务器端错误", Toast.LENGTH_LONG).show();
        }
     }
 }
}
