/*
 * Shows the result of the first load on the handler's thread, posted by InitAdTask. With a notice
 * image, it opens a dialog with the notice title and content over that image, whose buttons get
 * NoticeCancelTaskListener and NoticeViewTaskListener. Otherwise it sizes the ad panel to the
 * bitmap, makes it visible and slides it in from the bottom. Unlike AdShowRunnable, it does not
 * check whether the panel is already visible.
 */
package com.jaltenex.ad.view;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltenex.ad.AdConfig;
import com.jaltenex.ad.util.AdClient;

final class ShowAdTaskRunnable implements Runnable {
	final InitAdTask initTask;

	ShowAdTaskRunnable(InitAdTask task) {
		initTask = task;
	}

	@Override
	public final void run() {
		if(AdClient.noticeBitmap != null){
			RelativeLayout noticeLayout = new RelativeLayout(this.initTask.adView.getContext());
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			noticeLayout.setBackgroundDrawable(new BitmapDrawable(AdClient.noticeBitmap));
			
			//title
			TextView titleView = new TextView(this.initTask.adView.getContext());
			titleView.setTextSize(20);
			// The content view's BELOW rule refers to this id, which keeps the content under the
			// title.
			titleView.setId(7);
			titleView.setText(AdClient.notice.getTitle());
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			contentParams.addRule(RelativeLayout.BELOW, 7);
			noticeLayout.addView(titleView, titleParams);
			
			//content
			TextView contentView = new TextView(this.initTask.adView.getContext());
			contentView.setText(AdClient.notice.getContent());
			contentView.setTextSize(20);
			noticeLayout.addView(contentView, contentParams);
			
			//button
			new AlertDialog.Builder(this.initTask.adView.getContext()).setView(noticeLayout).setNegativeButton(
							"取消", new NoticeCancelTaskListener(this)).setPositiveButton("查看", new NoticeViewTaskListener(this)).show();
		}else{
			// adLayoutParams is kept on the view because AdAnimationListener later adds margins
			// and rules to this same object.
			this.initTask.adView.adLayoutParams = new RelativeLayout.LayoutParams(AdClient.bitmap
					.getWidth(), AdClient.bitmap.getHeight());
			this.initTask.adView.adPanel.setLayoutParams(this.initTask.adView.adLayoutParams);
			this.initTask.adView.adPanel.setVisibility(View.VISIBLE);
			this.initTask.adView.adPanel.setBackgroundDrawable(new BitmapDrawable(
					AdClient.bitmap));
		

			// A zero AdConfig size falls back to 1024 by 768, which also feeds the animation and
			// the final margins.
			this.initTask.adView.screenWidth = AdConfig.screenWidth != 0 ? AdConfig.screenWidth : 1024;
			this.initTask.adView.screenHeight = AdConfig.screenHeight != 0 ? AdConfig.screenHeight : 768;
			
			int width = AdClient.bitmap != null ? AdClient.bitmap.getWidth() : 0;
			int height = AdClient.bitmap != null ? AdClient.bitmap.getHeight() : 0;

		
			// TranslateAnimation takes offsets from the panel's layout position; for a 1024x768
			// screen and a 300x200 bitmap, x stays at 362 while y goes from 768 to 284 over 300
			// ms.
			TranslateAnimation animation = new TranslateAnimation(this.initTask.adView.screenWidth / 2 - width /2, this.initTask.adView.screenWidth / 2 - width /2, this.initTask.adView.screenHeight, this.initTask.adView.screenHeight / 2 - height /2);
			animation.setDuration(300);
			animation.setAnimationListener(new AdAnimationListener(this.initTask.adView, height,width));
			this.initTask.adView.adPanel.setAnimation(animation);
		}
	}
}
