/*
 * Handles the view button of the notice dialog that ShowAdTaskRunnable shows after InitAdTask. It
 * reaches the ad view through showTask.initTask. It opens the notice link, drops the notice image,
 * gives the ad panel the size and background of the ad bitmap, and then slides the panel up into
 * the centre of the screen. All changes go to that view and to the static fields of AdClient.
 */
package com.jaltenex.ad.view;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.jaltenex.ad.AdConfig;
import com.jaltenex.ad.util.AdClient;

/**
 * "查看" button of the notice dialog shown by ShowAdTaskRunnable (after InitAdTask): opens the
 * notice link, then slides the ad in.
 */
final class NoticeViewTaskListener implements
		DialogInterface.OnClickListener {
	final ShowAdTaskRunnable showTask;

	NoticeViewTaskListener(ShowAdTaskRunnable showTask) {
		this.showTask = showTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		// AdClient.notice must be set, because its link is opened here, before anything about the
		// ad changes.
		AdClient.openAdLink(this.showTask.initTask.adView.getContext(),AdClient.notice.getLinkUrl());
		AdClient.noticeBitmap = null;
		
		// AdClient.bitmap is read here with no check, so the ad image has to be loaded before this
		// button can be pressed.
		this.showTask.initTask.adView.adLayoutParams = new RelativeLayout.LayoutParams(AdClient.bitmap
				.getWidth(), AdClient.bitmap.getHeight());
		this.showTask.initTask.adView.adPanel.setLayoutParams(this.showTask.initTask.adView.adLayoutParams);
		this.showTask.initTask.adView.adPanel.setVisibility(View.VISIBLE);
		this.showTask.initTask.adView.adPanel.setBackgroundDrawable(new BitmapDrawable(
				AdClient.bitmap));
	

		// A 0 from AdConfig means the size is not known, and the default of 1024x768 is used in
		// its place.
		this.showTask.initTask.adView.screenWidth = AdConfig.screenWidth != 0 ? AdConfig.screenWidth : 1024;
		this.showTask.initTask.adView.screenHeight = AdConfig.screenHeight != 0 ? AdConfig.screenHeight : 768;
		
		int width = AdClient.bitmap != null ? AdClient.bitmap.getWidth() : 0;
		int height = AdClient.bitmap != null ? AdClient.bitmap.getHeight() : 0;

	
		// The x value stays the same while y runs from the bottom edge to the middle; e.g. a
		// 800x480 screen and a 200x200 ad give x 300 and y from 480 to 140.
		TranslateAnimation animation = new TranslateAnimation(this.showTask.initTask.adView.screenWidth / 2 - width /2, this.showTask.initTask.adView.screenWidth / 2 - width /2, this.showTask.initTask.adView.screenHeight, this.showTask.initTask.adView.screenHeight / 2 - height /2);
		animation.setDuration(300);
		animation.setAnimationListener(new AdAnimationListener(this.showTask.initTask.adView, height,width));
		this.showTask.initTask.adView.adPanel.setAnimation(animation);
	}
}
