/*
 * A clickable layout that shows the shared ad bitmap as its background, taken once at
 * construction.
 */
package com.jaltenex.ad.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaltenex.ad.util.AdClient;

public class BackAdView extends RelativeLayout{

	
	private BackAdView root = this;
	
	public BackAdView(Context context) {
		this(context, null);
	}

	public BackAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BackAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setFocusable(true);
		this.setClickable(true);
		
		// Both must already be filled by a finished fetch; otherwise the view keeps its default
		// background, and nothing in this class sets it later.
		if(AdClient.bitmap != null && AdClient.statUrl != null){
			this.setBackgroundDrawable(new BitmapDrawable(AdClient.bitmap));
		}

	}
}
