/*
 * Wraps another drawable and sets that drawable's bounds anew on every draw, so bounds set on it
 * from outside do not hold. Alpha, colour filter and opacity pass straight through to the wrapped
 * drawable.
 */
package fenvedex.tools.weddingcountdown.userimage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the wrapped drawable scaled to cover its bounds and centred, cropping what stands out.
 */
public class CenterCropDrawable extends Drawable {
    private final Drawable mDrawable;

    public CenterCropDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = mDrawable.getIntrinsicWidth();
        int height = mDrawable.getIntrinsicHeight();
        // A drawable without a size of its own (a colour) just fills the bounds.
        if (width <= 0 || height <= 0) {
            mDrawable.setBounds(bounds);
            mDrawable.draw(canvas);
            return;
        }
        // The larger ratio makes the image cover both sides. Example: bounds of 1080 by 1920 and
        // an image of 1000 by 1000 give scale max(1.08, 1.92) = 1.92. That yields 1920 by 1920
        // with left at -420, cutting 420 pixels off each side.
        float scale = Math.max((float) bounds.width() / width, (float) bounds.height() / height);
        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);
        int left = bounds.centerX() - scaledWidth / 2;
        int top = bounds.centerY() - scaledHeight / 2;
        // The clip keeps the overflow inside the bounds, and save and restore undo it so later
        // drawing on the canvas is not clipped.
        canvas.save();
        canvas.clipRect(bounds);
        mDrawable.setBounds(left, top, left + scaledWidth, top + scaledHeight);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }
}
