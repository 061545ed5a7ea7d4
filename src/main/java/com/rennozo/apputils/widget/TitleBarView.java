/*
 * The click handling lives in TitleBarClickListener, which is given this view when the view is
 * constructed.
 */
package com.rennozo.apputils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Title bar showing the screen's title; a click on it goes back, as the Back key does. Its context
 * must be the Activity it belongs to.
 */
public class TitleBarView extends TextView {

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new TitleBarClickListener(this));
	}
}
