// Stand-in for an outside library's radar view that no registry serves; only the members
// LoadBingdActivity calls: startScan() starts a sweep that turns while it runs, stopScan() stops it.
package com.kongqw.radarscanviewlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RadarScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator sweep = ValueAnimator.ofFloat(0, 360);
    private float angle;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sweep.setDuration(2000);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.setInterpolator(new LinearInterpolator());
        sweep.addUpdateListener(animation -> {
            angle = (Float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startScan() {
        sweep.start();
    }

    public void stopScan() {
        sweep.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) - 2;
        paint.setColor(0xFF2E7D32);
        paint.setStyle(Paint.Style.STROKE);
        for (int ring = 1; ring <= 3; ring++) {
            canvas.drawCircle(cx, cy, radius * ring / 3, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(0x60);
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle - 45, 45, true, paint);
    }
}
