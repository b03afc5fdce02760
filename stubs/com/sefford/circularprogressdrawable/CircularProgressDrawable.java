// Stand-in for an outside progress-ring drawable that no registry serves; only the members the app
// calls. setProgress (0 to 1) sets the drawable's level and the ring drawn is that share.
package com.sefford.circularprogressdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ringColor;
    private int outlineColor;

    CircularProgressDrawable(int width, int ringColor, int outlineColor) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        this.ringColor = ringColor;
        this.outlineColor = outlineColor;
    }

    // Animated by name ("progress") through ObjectAnimator.
    public void setProgress(float progress) {
        setLevel(Math.round(progress * 10000));
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float inset = paint.getStrokeWidth() / 2;
        float left = bounds.left + inset, top = bounds.top + inset, right = bounds.right - inset, bottom = bounds.bottom - inset;
        paint.setColor(outlineColor);
        paint.setAlpha(0x40);
        canvas.drawArc(left, top, right, bottom, 0, 360, false, paint);
        paint.setColor(ringColor);
        canvas.drawArc(left, top, right, bottom, -90, 360 * getLevel() / 10000f, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int width;
        private int ringColor;
        private int outlineColor;

        // Ring width in pixels
        public Builder setRingWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(width, ringColor, outlineColor);
        }
    }
}
