/*
 * Draws an opaque grey bitmap over the view and clears it along the finger's path with a
 * CLEAR-mode round stroke, so whatever lies beneath shows through. Each size change rebuilds the
 * cover and a grid of CELL-sized cells. Each move marks the cells whose centres fall inside the
 * brush and reports the erased share of cells to the listener. Touches before the first layout
 * draw nothing, because the cover does not exist yet.
 */
package com.lorvafen.videocall.Suppoter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A grey cover over its area that a finger scratches away. */
public class ScratchCardView extends View {

    /**
     * Called on every move once the view has a size, so the fraction rises in small steps and
     * reaches 1 only when every cell centre has been under the brush.
     */
    public interface OnScratchListener {
        /** visibleFraction: the part of the area uncovered, 0..1. */
        void onScratch(ScratchCardView view, float visibleFraction);
    }

    /**
     * Side of one grid cell in pixels; a smaller cell gives a finer fraction but costs more checks
     * on each move.
     */
    private static final int CELL = 8;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Brush radius: 20 dp in pixels, for example 40 px on a density-2 screen.
     */
    private final float radius;
    private Bitmap cover;
    private Canvas coverCanvas;
    // Erased cells of CELL px, counted here so the fraction does not depend on reading pixels back
    private boolean[] erased;
    /**
     * cols and rows round up, so a partial cell at the right or bottom edge still counts.
     */
    private int cols, rows, erasedCount;
    private float lastX, lastY;
    private OnScratchListener listener;

    public ScratchCardView(Context context) {
        this(context, null);
    }

    public ScratchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 20 * getResources().getDisplayMetrics().density;
        // CLEAR sets the stroked pixels to transparent instead of painting on them. The width of
        // twice the radius makes the drawn line match the circle that markLine tests.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(2 * radius);
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    /** Lays the whole cover back. */
    public void clearCanvas() {
        if (cover == null) {
            return;
        }
        cover.eraseColor(Color.GRAY);
        // A fresh grid with the count reset keeps the reported fraction in step with the repainted
        // cover.
        erased = new boolean[cols * rows];
        erasedCount = 0;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // Each size change discards the old cover together with any scratching on it.
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        // Example: a width of 100 px gives (100 + 7) / 8 = 13 columns.
        cols = (w + CELL - 1) / CELL;
        rows = (h + CELL - 1) / CELL;
        clearCanvas();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // ACTION_DOWN only records the start point; nothing is erased until the finger moves.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && cover != null) {
            coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
            markLine(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
            invalidate();
            if (listener != null) {
                listener.onScratch(this, (float) erasedCount / erased.length);
            }
        }
        // Returning true claims the whole gesture, so the move events keep arriving.
        return true;
    }

    /** Marks the cells the brush covers along the segment. */
    private void markLine(float x0, float y0, float x1, float y1) {
        // Samples the segment every half cell, plus one step, so no cell is skipped. For example,
        // a 20 px move gives (int)(20 / 4) + 1 = 6 steps, or 7 sample points.
        int steps = (int) (Math.hypot(x1 - x0, y1 - y0) / (CELL / 2f)) + 1;
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            // Only the cells inside the brush's bounding box, clamped to the grid, are tested.
            int c0 = Math.max(0, (int) ((px - radius) / CELL));
            int c1 = Math.min(cols - 1, (int) ((px + radius) / CELL));
            int r0 = Math.max(0, (int) ((py - radius) / CELL));
            int r1 = Math.min(rows - 1, (int) ((py + radius) / CELL));
            for (int r = r0; r <= r1; r++) {
                for (int c = c0; c <= c1; c++) {
                    float dx = c * CELL + CELL / 2f - px;
                    float dy = r * CELL + CELL / 2f - py;
                    // A cell counts once, when its centre lies inside the circle; the flag stops
                    // overlapping strokes from counting it twice.
                    if (!erased[r * cols + c] && dx * dx + dy * dy <= radius * radius) {
                        erased[r * cols + c] = true;
                        erasedCount++;
                    }
                }
            }
        }
    }
}
