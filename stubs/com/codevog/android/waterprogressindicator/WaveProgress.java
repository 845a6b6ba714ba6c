// Stand-in for com.codevog.android.waterprogressindicator.WaveProgress (codevog
// waterprogressindicator, not served here): a round view filled from the bottom up to the progress
// (0..100), inside a border ring, over an inner layer, with an optional status mark in the middle.
// The colour constants are ARGB colours; a status icon of -1 shows none.
package com.codevog.android.waterprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveProgress extends View {

    public static final int S_PROGRESS_COLOR_BLUE = 0xFF1E88E5;
    public static final int S_INTERNAL_LAYER_TOP_1 = 0xFF90CAF9;
    public static final int S_INTERNAL_LAYER_TOP_2 = 0xFFFFB74D;
    public static final int S_INTERNAL_LAYER_GREEN = 0xFF43A047;
    public static final int S_INTERNAL_COLOR_GRAY = 0xFFE0E0E0;
    public static final int INTERNAL_STATUS_ICON_GREEN = 0xFF2E7D32;
    public static final int INTERNAL_STATUS_ICON_RED = 0xFFD32F2F;
    public static final int INTERNAL_STATUS_ICON_ORANGE = 0xFFEF6C00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private int progress;
    private int progressColor = S_PROGRESS_COLOR_BLUE;
    private int borderColor = S_INTERNAL_LAYER_TOP_1;
    private int internalColor = S_INTERNAL_COLOR_GRAY;
    private int statusIcon = -1;

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** blockAnim: this stand-in never animates, the new level shows at once. */
    public void setProgress(int progress, boolean blockAnim) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setBorder(int color) {
        borderColor = color;
        invalidate();
    }

    public void setInternalSpace(boolean animate, int color, Callback callback) {
        internalColor = color;
        applied(callback);
    }

    public void setInternalStatusIcon(boolean animate, int icon, Callback callback) {
        statusIcon = icon;
        applied(callback);
    }

    private void applied(Callback callback) {
        invalidate();
        if (callback != null) {
            callback.callback();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float ring = radius / 12f;
        float inner = radius - ring;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(borderColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(internalColor);
        canvas.drawCircle(cx, cy, inner, paint);
        if (progress > 0) {
            circle.reset();
            circle.addCircle(cx, cy, inner, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            paint.setColor(progressColor);
            canvas.drawRect(cx - inner, cy + inner - 2 * inner * progress / 100f, cx + inner, cy + inner, paint);
            canvas.restore();
        }
        if (statusIcon != -1) {
            drawStatusIcon(canvas, cx, cy, inner / 2);
        }
    }

    /** A disc in the icon's colour with a white mark: a tick for green, a cross for red, "!" otherwise. */
    private void drawStatusIcon(Canvas canvas, float cx, float cy, float r) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(statusIcon);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 5);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float d = r / 2;
        if (statusIcon == INTERNAL_STATUS_ICON_GREEN) {
            canvas.drawLine(cx - d, cy, cx - d / 4, cy + d * 3 / 4, paint);
            canvas.drawLine(cx - d / 4, cy + d * 3 / 4, cx + d, cy - d * 3 / 4, paint);
        } else if (statusIcon == INTERNAL_STATUS_ICON_RED) {
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        } else {
            canvas.drawLine(cx, cy - d, cx, cy + d / 4, paint);
            canvas.drawPoint(cx, cy + d * 3 / 4, paint);
        }
    }
}
