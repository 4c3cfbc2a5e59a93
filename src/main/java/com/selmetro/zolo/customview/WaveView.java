package com.selmetro.zolo.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.selmetro.zolo.utils.DensityUtil;

/**
 * Rings that grow from the centre and fade out, drawn while started. Each ring takes DURATION ms
 * to reach the edge, and RING_COUNT rings are evenly spaced in time.
 */
public class WaveView extends View {

    private static final long DURATION = 3000;
    private static final int RING_COUNT = 3;
    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startTime;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(1));
    }

    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        float phase = (SystemClock.uptimeMillis() - startTime) % DURATION / (float) DURATION;
        for (int i = 0; i < RING_COUNT; i++) {
            // 0 at the centre, 1 at the edge; the ring fades as it grows.
            float progress = (phase + (float) i / RING_COUNT) % 1f;
            paint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(cx, cy, maxRadius * progress, paint);
        }
        postInvalidateDelayed(FRAME_DELAY);
    }
}
