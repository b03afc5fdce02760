// Stand-in for an outside progress-ring drawable that no registry serves; only the members the app
// calls. setProgress (0 to 1) sets the drawable's level and the ring drawn is that share.
package com.sefford.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class a_2 extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ringColor;
    private int trackColor;

    a_2(int width, int ringColor, int trackColor) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        this.ringColor = ringColor;
        this.trackColor = trackColor;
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
        paint.setColor(trackColor);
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

    public static class a_3 {
        private int width;
        private int ringColor;
        private int trackColor;

        // Ring width in pixels
        public a_3 c(int width) {
            this.width = width;
            return this;
        }

        public a_3 a(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public a_3 b(int trackColor) {
            this.trackColor = trackColor;
            return this;
        }

        public a_2 a() {
            return new a_2(width, ringColor, trackColor);
        }
    }
}
