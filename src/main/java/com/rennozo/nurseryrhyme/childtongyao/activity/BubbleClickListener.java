/*
 * Turns a tap on one of six bubble buttons into opening ReadActivity on the matching song. A tap
 * counts only after the first load and while resumeState is not 1. Each bubble then records
 * navigation state through IndexActivity and plays the click sound. It then starts the reader with
 * the offline flag, the whole song list and the song's absolute index.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.content.Intent;
import android.view.View;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

final class BubbleClickListener implements View.OnClickListener {
	final IndexActivity activity;
	
	BubbleClickListener(IndexActivity activity) {
		this.activity = activity;
	}
	
    /**
     * btnIndex is the slot 0 to 5 on the current page, and the extra holds pageIndex*6+btnIndex,
     * so slot 2 on page 3 opens song 20.
     */
    private void startReader(int btnIndex){
 		Intent intent = new Intent(activity, ReadActivity.class);
 		intent.putExtra("com.rennozo.nurseryrhyme.childtongyao.extra.OFFLINE", activity.fromOffline);//是否是离线状态
 		intent.putParcelableArrayListExtra("com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_LIST", activity.songs);
 		// 每页6首儿歌
 		intent.putExtra("com.rennozo.nurseryrhyme.childtongyao.intent.extra.CHILDSONG_CURRENT_INDEX", activity.pageIndex*6+btnIndex);
 		activity.startActivity(intent);
    }
    
    @Override
	public final void onClick(View v) {
		// Taps that fail this check are dropped entirely, with no sound and no navigation state
		// recorded.
		if(activity.firstLoad && activity.resumeState != 1){
			switch (v.getId()) {
			case R.id.bt_bubble1:{
			    // Each bubble runs the same steps: mark the navigation as in-app and the resume
			    // state, play the click sound, then open the reader at its slot.
			    IndexActivity.markInAppNavigation();
			    IndexActivity.markResumeState(activity);
				    activity.clickSound.start();
				    startReader(0);//选择的是第一首
				    break;
			}
			case R.id.bt_bubble2:{
					 IndexActivity.markInAppNavigation();
					 IndexActivity.markResumeState(activity);
					 activity.clickSound.start();
				   	 startReader(1);
					break;
				}
			case R.id.bt_bubble3:{
			        IndexActivity.markInAppNavigation();
			        IndexActivity.markResumeState(activity);
					 activity.clickSound.start();
					 startReader(2);
					break;
				}
			case R.id.bt_bubble4:{
					 IndexActivity.markInAppNavigation();
					 IndexActivity.markResumeState(activity);
					 activity.clickSound.start();
					 startReader(3);
					break;
				}
			case R.id.bt_bubble5:{
					 IndexActivity.markInAppNavigation();
					 IndexActivity.markResumeState(activity);
					 activity.clickSound.start();
					 startReader(4);
					break;
				}
			case R.id.bt_bubble6:{
			        IndexActivity.markInAppNavigation();
			        IndexActivity.markResumeState(activity);
					activity.clickSound.start();
				   	startReader(5);
					break;
				}
			default:
				break;
			}
		}
	 }
}
