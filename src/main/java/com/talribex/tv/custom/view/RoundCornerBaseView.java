package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.talribex.sctv.view.BaseView;

/**
 * Renders the view offscreen, then uses an ALPHA_8 mask to turn the corner pixels transparent
 * before copying the result to the real canvas.
 */
public class RoundCornerBaseView extends BaseView {
    private float cornerRadiusPx;
    private Paint clearPaint, bitmapPaint;
    private boolean roundingEnabled = true;
    private float roundRadius = 40;
    private Bitmap maskBitmap;

    /**
     * The mask is filled opaque, then the rounded rectangle is cleared from it, so only the four
     * corner areas stay opaque.
     */
    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);

        // Fill the entire canvas with the mask color
        canvas.drawRect(0, 0, width, height, paint);

        // Set the transfer mode to clear
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rectF = new RectF(0, 0, width, height);

        // Clear a rounded rectangle so only the corners remain in the mask
        canvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, paint);

        return mask;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Corner radius is given in pixels
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // COMPLEX_UNIT_PX returns the value unchanged, so the radius is used in raw pixels. The
        // default is 40 px.
        cornerRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, roundRadius, metrics);

        // Paint for drawing the masked bitmap onto the view canvas
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Paint for clearing the corners with the mask bitmap
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Turns off the will-not-draw flag so this view takes part in the drawing pass.
        setWillNotDraw(false);
    }

    public RoundCornerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundCornerBaseView(Context context) {
        super(context);
        init(context, null, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundingEnabled) {
            // Create an offscreen bitmap and canvas
            Bitmap recycledCanvas = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas recycledCanvasDraw = new Canvas(recycledCanvas);

            // Draw the component on the new canvas
            super.draw(recycledCanvasDraw);

            // Create mask
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());

            // Clear the pixels outside the mask to transparent
            recycledCanvasDraw.drawBitmap(maskBitmap, 0, 0, clearPaint);

            // Draw masked canvas on the original canvas
            canvas.drawBitmap(recycledCanvas, 0, 0, bitmapPaint);
        } else {
            super.draw(canvas);
        }
    }

    // Sets the rounding parameter to enable or disable rounded corner
    public void setEnableRound(boolean enableRound) {
        roundingEnabled = enableRound;
        // Redraws at once so the switch is visible without waiting for another invalidation.
        invalidate();
    }

    // Sets the corner radius in pixels
    public void setRoundRadius(int radius) {
        roundRadius = radius;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // This setter does not invalidate, so the new radius shows on the next draw.
        cornerRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, roundRadius, metrics);
    }
}
