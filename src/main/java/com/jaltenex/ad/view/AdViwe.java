/*
 * Hosts one ad in a RelativeLayout with a top-right close button. loadAd starts InitAdTask, which
 * fetches in the background and posts the show step to the handler. Closing the ad starts a timer
 * whose RefreshTask repeats the fetch.
 */
package com.jaltenex.ad.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

import java.util.Timer;

public class AdViwe extends RelativeLayout {

	// delay in milliseconds before a closed ad is loaded again
	private long refreshInterval = 600000;
	/**
	 * Set by InitAdTask's constructor; loadAd passes this view, so it is the same object as
	 * adRoot.
	 */
	AdViwe adPanel;
	RelativeLayout.LayoutParams adLayoutParams;
	private ImageButton closeButton;
	Handler handler;
	/**
	 * Holds the arguments of the first background fetch; RefreshTask reads index 0 as the Context,
	 * so loadAd must run before any refresh.
	 */
	Object[] initParams;
	Timer refreshTimer ;
	RefreshTask refreshTask;
	int screenWidth ;
	int screenHeight ;
	AdViwe adRoot = this;
	private Animation moveAnimation;
	
	public AdViwe(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public AdViwe(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setClickable(true);
		setVisibility(View.GONE);
		closeButton = new ImageButton(context);
		closeButton.setImageResource(R.drawable.ad_close_bnt);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButton.setId(1);
		addView(closeButton, closeLayoutParams);
		
		if(super.getVisibility() == View.VISIBLE){
			loadAd();
		}
		
		closeButton.setOnClickListener(new CloseAdClickListener(this));
		setOnClickListener(new AdClickListener(this));
		
		moveAnimation =  AnimationUtils.loadAnimation(getContext(),R.anim.moveanim);
	}
	
	public final void scheduleRefresh() {
		refreshTimer = new Timer();
		refreshTask = new RefreshTask(this);
		
		refreshTimer.schedule(refreshTask, refreshInterval);
	}

	public final void loadAd() {
		// Created here so that RefreshTask, running on a timer thread, can post UI work back to
		// the thread that called loadAd, which must have a Looper.
		handler = new Handler();
		new InitAdTask(this, this).execute(this.getContext());

	}
}
