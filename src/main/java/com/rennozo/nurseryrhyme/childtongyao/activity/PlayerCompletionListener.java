/*
 * Stops the activity's click sound whenever the player it is attached to reports playback
 * finished, no matter which player raised the completion.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	 final IndexActivity activity;
	
	 PlayerCompletionListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onCompletion(MediaPlayer mp) {
        activity.clickSound.stop();
    }
}
