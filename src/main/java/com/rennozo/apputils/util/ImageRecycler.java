/*
 * One static helper that frees the bitmap memory of the given view; it keeps no state.
 */
package com.rennozo.apputils.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageRecycler {

    /**
     * Takes a bitmap image off the view and recycles that bitmap, so its memory is freed at once.
     * A view showing anything else, or nothing, is left as it is.
     */
    public static void recycle(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // The drawable is detached first, so the view never tries to draw a recycled bitmap.
            view.setImageDrawable(null);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
    }
}
