/*
 * Draws a rounded card with a blurred drop shadow, a stroked border and one line of centered text,
 * all on the view's own canvas. The constructor copies the field defaults into four Paint objects.
 * Each setter updates its field and the matching Paint, if there is one, and calls invalidate().
 * onDraw then paints shadow, card fill, border and text in that order, and works out the geometry
 * from the current size on every draw.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import com.altevel.obsfucated.resources.ColorIds;

public class AdvancedShadowView extends View {

    /**
     * Reused for both the shadow and the card rectangle in onDraw, so no RectF is allocated per
     * frame.
     */
    private final RectF shadowRect = new RectF();
    private String text = "";
    private float blurRadius = 40f;
    private float horizontalOffset = 0f; // shadow offset
    private float verticalOffset = 0f; // shadow offset
    private int borderColor = Color.BLACK;
    private float borderWidth = 0f;
    private float radius = 24f;
    /**
     * getContext() works here because Java runs field initializers after the superclass
     * constructor has stored the context.
     */
    private int backgroundColor = ContextCompat.getColor(getContext(), android.R.color.white);
    private int shadowColor = ContextCompat.getColor(getContext(), ColorIds.colorShadow);

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint;
    private final Paint backgroundPaint;
    private final Paint textPaint;

    public AdvancedShadowView(Context context) {
        this(context, null);
    }

    public AdvancedShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        shadowPaint.setColor(shadowColor);
        // onDraw insets every rectangle by blurRadius so the blur has room inside the view bounds.
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 still draws a one-pixel hairline, so the border shows even before
        // setBorderWidth is called.
        borderPaint.setStrokeWidth(borderWidth);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shadow is inset by blurRadius on each side and then shifted by the offsets; for a
        // 300x200 view with blur 40 and offsets 10,5 it spans (50,45)-(270,165).
        float l = blurRadius + horizontalOffset;
        float t = blurRadius + verticalOffset;
        float r = getWidth() - blurRadius + horizontalOffset;
        float b = getHeight() - blurRadius + verticalOffset;

        shadowRect.set(l, t, r, b);
        canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);

        // Subtracting the offsets undoes the shift, and the border width insets further, so the
        // card sits blurRadius+borderWidth from every edge; in the example with border 0 it spans
        // (40,40)-(260,160), and the shadow shows 10 px on the right and 5 px at the bottom.
        shadowRect.set(
                l + borderWidth - horizontalOffset,
                t + borderWidth - verticalOffset,
                r - borderWidth - horizontalOffset,
                b - borderWidth - verticalOffset);

        canvas.drawRoundRect(shadowRect, radius, radius, backgroundPaint);
        // The stroke is drawn after the fill so it stays on top.
        canvas.drawRoundRect(shadowRect, radius, radius, borderPaint);

        float x = getWidth() / 2f;
        // ascent() is negative, so subtracting the mean of descent and ascent lowers the baseline
        // until the glyphs' vertical middle sits on the view's center.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }

    /**
     * Overrides View.setBackgroundColor without calling super, so only the card fill changes and
     * the view's own background is left alone.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }


    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * A new BlurMaskFilter is built because the radius is fixed when the filter is created; the
     * new value also moves the insets used by onDraw.
     */
    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
        invalidate();
    }

    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        shadowPaint.setColor(shadowColor);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setVerticalOffset(float verticalOffset) {
        this.verticalOffset = verticalOffset;
        invalidate();
    }

    public float getVerticalOffset() {
        return verticalOffset;
    }
}
