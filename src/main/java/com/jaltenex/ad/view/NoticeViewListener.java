/*
 * Handles the view button of the notice dialog that AdShowRunnable shows. The notice link opens
 * first; then the notice image is dropped, the ad panel is sized to the ad bitmap and made visible
 * with it as background, and it slides up from below the screen to the centre. Everything it
 * changes is reached through showRunnable.adView and the static fields of AdClient.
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
 * "查看" button of the notice dialog shown by AdShowRunnable (after a refresh): opens the notice
 * link, then slides the ad in.
 */
final class NoticeViewListener implements
		DialogInterface.OnClickListener {
	final AdShowRunnable showRunnable;

	NoticeViewListener(AdShowRunnable showRunnable) {
		this.showRunnable = showRunnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
		// AdClient.notice must be set, because its link is read here; the link opens before the ad
		// is shown.
		AdClient.openAdLink(this.showRunnable.adView.getContext(),AdClient.notice.getLinkUrl());
		AdClient.noticeBitmap = null;
		
		// AdClient.bitmap is dereferenced here unchecked, so it must be loaded before the click.
		this.showRunnable.adView.adLayoutParams = new RelativeLayout.LayoutParams(AdClient.bitmap
				.getWidth(), AdClient.bitmap.getHeight());
		this.showRunnable.adView.adPanel.setLayoutParams(this.showRunnable.adView.adLayoutParams);
		this.showRunnable.adView.adPanel.setVisibility(View.VISIBLE);
		this.showRunnable.adView.adPanel.setBackgroundDrawable(new BitmapDrawable(
				AdClient.bitmap));
	

		// A 0 in AdConfig stands for an unknown size, and 1024x768 is used instead.
		this.showRunnable.adView.screenWidth = AdConfig.screenWidth != 0 ? AdConfig.screenWidth : 1024;
		this.showRunnable.adView.screenHeight = AdConfig.screenHeight != 0 ? AdConfig.screenHeight : 768;
		
		int width = AdClient.bitmap != null ? AdClient.bitmap.getWidth() : 0;
		int height = AdClient.bitmap != null ? AdClient.bitmap.getHeight() : 0;

	
		// Centred horizontally at both ends while y goes from the screen height to centred; e.g.
		// 1024x768 and a 320x50 ad give x 352 and y from 768 to 359.
		TranslateAnimation animation = new TranslateAnimation(this.showRunnable.adView.screenWidth / 2 - width /2, this.showRunnable.adView.screenWidth / 2 - width /2, this.showRunnable.adView.screenHeight, this.showRunnable.adView.screenHeight / 2 - height /2);
		animation.setDuration(300);
		animation.setAnimationListener(new AdAnimationListener(this.showRunnable.adView, height,width));
		this.showRunnable.adView.adPanel.setAnimation(animation);
	}
}
