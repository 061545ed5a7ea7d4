/*
 * setProgress stores the share and asks for a redraw. onDraw turns the share into a shader on the
 * view's own paint just before TextView draws, so the colour split follows the latest progress on
 * every frame.
 */
package com.rennozo.apputils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Lyric line that shows how much of it has been sung: the text up to the progress share of its
 * width is painted in the highlight colour (android:textColorHighlight, made opaque), the rest in
 * the text colour.
 */
public class TextProgressView extends TextView {
	private float progress;

	public TextProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 0 shows nothing sung, 1 the whole line; values past 1 count as 1.
	 */
	public final void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		Shader shader = null;
		// With no layout yet, or a progress of 0 or less, the shader is cleared and the line is
		// drawn in its text colour alone.
		if (layout != null && progress > 0f) {
			// A hard colour stop at the progress point, across the first line's text.
			float split = Math.min(progress, 1f);
			// OR with 0xff000000 sets the alpha to full, e.g. 0x80ff0000 becomes 0xffff0000.
			int sung = getHighlightColor() | 0xff000000;
			int rest = getCurrentTextColor();
			shader = new LinearGradient(layout.getLineLeft(0), 0, layout.getLineRight(0), 0,
					new int[] { sung, sung, rest, rest }, new float[] { 0f, split, split, 1f },
					Shader.TileMode.CLAMP);
		}
		// The shader is set on every draw, null included, so one from an earlier frame never stays
		// on the paint.
		getPaint().setShader(shader);
		super.onDraw(canvas);
	}
}
