package ru.vellanix.apps.khl.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Indeterminate loading indicator: an arc that turns around the view's centre while spinning.
 */
public class ProgressWheel extends View {

    /**
     * Degrees the arc turns per second, and the length of the arc in degrees.
     */
    private static final float DEGREES_PER_SECOND = 270f;
    /**
     * A 270 degree arc leaves a 90 degree gap that shows the rotation.
     */
    private static final float ARC_LENGTH = 270f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * A new wheel spins until setProgress or stopSpinning is called.
     */
    private boolean mSpinning = true;
    private float mAngle;
    /**
     * Zero means no earlier frame; the next drawn frame only records the time and does not move
     * the angle.
     */
    private long mLastFrameTime;
    private float mProgress;
    private int[] mBarGradient;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(Color.WHITE);
        // 3 dp becomes pixels for this display, e.g. 6 px at density 2.0.
        mBarPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        mRimPaint.setStyle(Paint.Style.STROKE);
        // Transparent, so by default only the bar is visible.
        mRimPaint.setColor(Color.TRANSPARENT);
        mRimPaint.setStrokeWidth(mBarPaint.getStrokeWidth());
    }

    /**
     * Width in pixels, not dp.
     */
    public void setRimWidth(int width) {
        mRimPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBarWidth(int width) {
        mBarPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRimColor(int color) {
        mRimPaint.setColor(color);
        invalidate();
    }

    /**
     * Colours swept around the circle for the bar; null returns to the plain bar colour.
     */
    public void setBarGradient(int[] colors) {
        mBarGradient = colors;
        invalidate();
    }

    /**
     * Fills the whole circle with the rim colour instead of drawing only its outline.
     */
    public void setFillCircle(boolean fill) {
        mRimPaint.setStyle(fill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        invalidate();
    }

    /**
     * Stops spinning and shows a fixed arc for the given share of the circle (1 = full circle).
     */
    public void setProgress(float progress) {
        mSpinning = false;
        mProgress = progress;
        invalidate();
    }

    public void spin() {
        // Resetting the frame time stops the first frame after spin from jumping by the time spent
        // stopped.
        mLastFrameTime = 0;
        mSpinning = true;
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    public boolean isSpinning() {
        return mSpinning;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc is drawn inside the padding, as a circle centred in the view.
        float inset = Math.max(mBarPaint.getStrokeWidth(), mRimPaint.getStrokeWidth()) / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mBounds.set(left, top, left + size, top + size);

        canvas.drawOval(mBounds, mRimPaint);
        // SweepGradient needs at least two colours, so a single colour falls back to the plain bar
        // colour.
        if (mBarGradient != null && mBarGradient.length > 1) {
            // A new shader is built on every frame.
            mBarPaint.setShader(new SweepGradient(mBounds.centerX(), mBounds.centerY(), mBarGradient, null));
        } else {
            mBarPaint.setShader(null);
        }
        if (!mSpinning) {
            if (mProgress > 0) {
                // Starts at the top and runs clockwise; progress above 1 draws a full circle, and
                // zero or less draws nothing.
                canvas.drawArc(mBounds, -90, 360f * Math.min(mProgress, 1f), false, mBarPaint);
            }
            return;
        }

        long now = SystemClock.uptimeMillis();
        if (mLastFrameTime != 0) {
            // Example: a 16 ms frame adds 4.32 degrees; the modulo keeps the angle below 360.
            mAngle = (mAngle + DEGREES_PER_SECOND * (now - mLastFrameTime) / 1000f) % 360f;
        }
        mLastFrameTime = now;

        // The -90 offset puts angle zero at the top.
        canvas.drawArc(mBounds, mAngle - 90, ARC_LENGTH, false, mBarPaint);
        // Requests the next frame only here, so the animation loop stops once spinning stops.
        postInvalidateOnAnimation();
    }
}
