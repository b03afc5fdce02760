// Stand-in for an outside library's dashed progress ring that no registry serves; only the members
// MainActivity calls. It animates its value (0 to 100), tells the listener each animated value and
// draws a dashed ring filled in proportion.
package com.github.glomadrian.dashedcircularprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class DashedCircularProgress extends View {
    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Interpolator interpolator;
    private OnValueChangeListener listener;
    private ValueAnimator animator;
    private float value;

    public DashedCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10 * density);
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    // Back to 0 at once.
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        show(0);
    }

    public void setValue(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(value, target);
        animator.setDuration(1500);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(animation -> show((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private void show(float value) {
        this.value = value;
        if (listener != null) {
            listener.onValueChange(value);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float left = inset, top = inset, right = getWidth() - inset, bottom = getHeight() - inset;
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(left, top, right, bottom, 0, 360, false, paint);
        paint.setColor(0xFF2E7D32);
        canvas.drawArc(left, top, right, bottom, -90, 360 * value / 100, false, paint);
    }
}
