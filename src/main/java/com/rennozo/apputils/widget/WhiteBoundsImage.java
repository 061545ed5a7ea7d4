/*
 * An ImageView that draws an extra drawable over its image, stretched to the full view size. The
 * extra drawable follows the view's drawable state, and verifyDrawable accepts it so that its own
 * invalidations redraw this view.
 */
package com.rennozo.apputils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

public class WhiteBoundsImage extends ImageView {
    private Rect bounds = new Rect();
    private Drawable whiteBoundsDrawable;

    public WhiteBoundsImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteBoundsImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        whiteBoundsDrawable = getResources()
                .getDrawable(R.drawable.icon_white_bounds);
        whiteBoundsDrawable.setCallback(this);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (whiteBoundsDrawable != null) {
            int[] newState = getDrawableState();
            whiteBoundsDrawable.setState(newState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cached rect starts empty and onSizeChanged empties it again, so it is refilled and
        // setBounds runs once per size on the next draw, not on every frame.
        Rect bounds = this.bounds;
        if (bounds.isEmpty()) {
            bounds.set(0, 0, getWidth(), getHeight());
            whiteBoundsDrawable.setBounds(bounds);
        }
        whiteBoundsDrawable.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.setEmpty();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this check, invalidations coming from the drawable's callback would be ignored
        // by the view.
        return super.verifyDrawable(who) || (who == whiteBoundsDrawable);
    }
}
