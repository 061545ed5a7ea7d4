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
			RelativeLayout rl = new RelativeLayout(this.adView.getContext());
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			rl.setBackgroundDrawable(new BitmapDrawable(AdClient.noticeBitmap));
			
			//title
			TextView tView = new TextView(this.adView.getContext());
			tView.setTextSize(20);
			tView.setId(7);
			tView.setText(AdClient.notice.getTitle());
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp2.addRule(RelativeLayout.BELOW, 7);
			rl.addView(tView, lp1);
			
			//content
			TextView tView2 = new TextView(this.adView.getContext());
			tView2.setText(AdClient.notice.getContent());
			tView2.setTextSize(20);
			rl.addView(tView2, lp2);
			
			//button
			new AlertDialog.Builder(this.adView.getContext()).setView(rl).setNegativeButton(
									"取消", new CancelDialogListener(this)).setPositiveButton("查看", new ViewDialogListener(this)).show();
		}else{
			if(this.adView.adPanel.getVisibility() != View.VISIBLE){
				this.adView.adLayoutParams = new RelativeLayout.LayoutParams(AdClient.bitmap
						.getWidth(), AdClient.bitmap.getHeight());
				this.adView.adPanel.setLayoutParams(this.adView.adLayoutParams);
				this.adView.adPanel.setVisibility(View.VISIBLE);
				this.adView.adPanel.setBackgroundDrawable(new BitmapDrawable(
						AdClient.bitmap));
			

				this.adView.screenWidth = AdConfig.screenWidth != 0 ? AdConfig.screenWidth : 1024;
				this.adView.screenHeight = AdConfig.screenHeight != 0 ? AdConfig.screenHeight : 768;
				
				int width = AdClient.bitmap != null ? AdClient.bitmap.getWidth() : 0;
				int height = AdClient.bitmap != null ? AdClient.bitmap.getHeight() : 0;

			
				TranslateAnimation animation = new TranslateAnimation(this.adView.screenWidth / 2 - width /2, this.adView.screenWidth / 2 - width /2, this.adView.screenHeight, this.adView.screenHeight / 2 - height /2);
				animation.setDuration(300);
				animation.setAnimationListener(new AdAnimationListener(this.adView, height,width));
				this.adView.adPanel.setAnimation(animation);

			}
		}
	}
}
