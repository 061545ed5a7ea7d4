/*
 * Shows fetched content on the handler's thread after a refresh. If a notice image was loaded, it
 * builds a dialog with the notice title and content laid over that image. Otherwise, unless the
 * panel is already visible, it sizes the panel to the ad bitmap, shows it and slides it up from
 * the bottom edge to the screen centre, where AdAnimationListener then fixes it.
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

final class AdShowRunnable implements Runnable {
	final AdViwe adView;

	AdShowRunnable(AdViwe adView) {
		this.adView = adView;
	}

	@Override
	public final void run() {
		if(AdClient.noticeBitmap != null){
			RelativeLayout noticeLayout = new RelativeLayout(this.adView.getContext());
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			noticeLayout.setBackgroundDrawable(new BitmapDrawable(AdClient.noticeBitmap));
			
			//title
			TextView titleView = new TextView(this.adView.getContext());
			titleView.setTextSize(20);
			// The content view is placed BELOW id 7, so this id and that rule must change
			// together.
			titleView.setId(7);
			titleView.setText(AdClient.notice.getTitle());
			titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			contentParams.addRule(RelativeLayout.BELOW, 7);
			noticeLayout.addView(titleView, titleParams);
			
			//content
			TextView contentView = new TextView(this.adView.getContext());
			contentView.setText(AdClient.notice.getContent());
			contentView.setTextSize(20);
			noticeLayout.addView(contentView, contentParams);
			
			//button
			new AlertDialog.Builder(this.adView.getContext()).setView(noticeLayout).setNegativeButton(
									"取消", new NoticeCancelListener(this)).setPositiveButton("查看", new NoticeViewListener(this)).show();
		}else{
			// Skips the whole setup when the panel is already shown, so a refresh never restarts
			// the animation on a visible ad.
			if(this.adView.adPanel.getVisibility() != View.VISIBLE){
				this.adView.adLayoutParams = new RelativeLayout.LayoutParams(AdClient.bitmap
						.getWidth(), AdClient.bitmap.getHeight());
				this.adView.adPanel.setLayoutParams(this.adView.adLayoutParams);
				this.adView.adPanel.setVisibility(View.VISIBLE);
				this.adView.adPanel.setBackgroundDrawable(new BitmapDrawable(
						AdClient.bitmap));
			

				// A zero AdConfig size falls back to 1024 by 768.
				this.adView.screenWidth = AdConfig.screenWidth != 0 ? AdConfig.screenWidth : 1024;
				this.adView.screenHeight = AdConfig.screenHeight != 0 ? AdConfig.screenHeight : 768;
				
				int width = AdClient.bitmap != null ? AdClient.bitmap.getWidth() : 0;
				int height = AdClient.bitmap != null ? AdClient.bitmap.getHeight() : 0;

			
				// X stays at the centred column while Y moves from the screen height to the
				// centred row; for a 1024x768 screen and a 300x200 bitmap, that is x 362 and y
				// from 768 to 284.
				TranslateAnimation animation = new TranslateAnimation(this.adView.screenWidth / 2 - width /2, this.adView.screenWidth / 2 - width /2, this.adView.screenHeight, this.adView.screenHeight / 2 - height /2);
				animation.setDuration(300);
				animation.setAnimationListener(new AdAnimationListener(this.adView, height,width));
				this.adView.adPanel.setAnimation(animation);

			}
		}
	}
}
