/*
 * Draws a circular progress ring: a faint full circle with an arc on top whose sweep grows with
 * progress. The constructor sets defaults, then initAttributes overrides them from XML attributes
 * and builds the two paints. onMeasure makes the view square and fits the drawing rectangle inside
 * the stroke, and onDraw paints the circle first, then the arc. Setters update the fields and
 * paints and then redraw. setProgressWithAnimation drives setProgress through ObjectAnimator's
 * "progress" property.
 */
package com.talribex.tv.custom.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.CircleProgressBarAttrs;

public class CircleProgressBar extends View {
    private Paint backgroundPaint;
    private RectF bounds;
    private int color;
    private int max;
    private int min;
    /**
     * In the same units as max, because the sweep is progress * 360 / max: progress 25 with max
     * 100 gives a 90 degree arc.
     */
    private float progress;
    private Paint progressPaint;
    /**
     * Canvas angles run clockwise from the 3 o'clock position, so -90 starts the arc at the top.
     */
    private int startAngle;
    private float strokeWidth;

    public CircleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.strokeWidth = 4.0f;
        this.progress = 0.0f;
        this.min = 0;
        this.max = 100;
        this.startAngle = -90;
        this.color = -12303292;
        // The defaults must be set before this call because initAttributes passes each one as the
        // fallback for an attribute the layout does not set.
        initAttributes(context, attributeSet);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        this.bounds = new RectF();
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, CircleProgressBarAttrs.STYLEABLE_CIRCLE_PROGRESS_BAR, 0, 0);
        try {
            // The dimension is cut to an int, passed through DeviceInfo2.scale and turned back to
            // float. Each attribute sits in its own try, so one failed read keeps only that
            // field's default.
            this.strokeWidth = (float) DeviceInfo2.scale(((int) attributes.getDimension(CircleProgressBarAttrs.ATTR_STROKE_WIDTH, this.strokeWidth)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.progress = attributes.getFloat(CircleProgressBarAttrs.ATTR_PROGRESS, this.progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.color = attributes.getInt(CircleProgressBarAttrs.ATTR_COLOR, this.color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.min = attributes.getInt(CircleProgressBarAttrs.ATTR_MIN, this.min);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.max = attributes.getInt(CircleProgressBarAttrs.ATTR_MAX, this.max);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The paints are built after all reads so that they pick up the final strokeWidth and
        // color.
        attributes.recycle();
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background ring uses 30% of the colour's own alpha with the same RGB.
        this.backgroundPaint.setColor(withAlpha(this.color, 0.3f));
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(this.strokeWidth);
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(this.color);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
    }

    public int withAlpha(int color, float alphaFactor) {
        // Only alpha changes: an opaque colour with alpha 255 and factor 0.3 gives 76.5, which
        // rounds to 77.
        return Color.argb(Math.round(((float) Color.alpha(color)) * alphaFactor), Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(this.bounds, this.backgroundPaint);
        // The arc is drawn unfilled (useCenter false), so it traces the ring. Example: progress 50
        // and max 100 sweep 180 degrees from the top.
        canvas.drawArc(this.bounds, (float) this.startAngle, (this.progress * 360.0f) / ((float) this.max), false, this.progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller of the two sizes, so 300x200 becomes 200x200.
        int min = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(min, min);
        // The rectangle is inset by half the stroke so the stroke stays inside the view: stroke 4
        // and size 200 give bounds from 2 to 198.
        this.bounds.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, ((float) min) - (this.strokeWidth / 2.0f), ((float) min) - (this.strokeWidth / 2.0f));
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.backgroundPaint.setStrokeWidth(strokeWidth);
        this.progressPaint.setStrokeWidth(strokeWidth);
        invalidate();
        // bounds is only recomputed in onMeasure, so a new layout is needed to re-inset the ring
        // for the new stroke.
        requestLayout();
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setColor(int color) {
        this.color = color;
        this.backgroundPaint.setColor(withAlpha(color, 0.3f));
        this.progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // ObjectAnimator finds setProgress/getProgress from the "progress" name, so renaming them
        // stops the animation. With only an end value it starts from the current progress, and
        // each frame calls setProgress, which redraws. It runs for 1.5 s and slows toward the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(1500L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public int getColor() {
        return this.color;
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public float getProgress() {
        return this.progress;
    }
}
