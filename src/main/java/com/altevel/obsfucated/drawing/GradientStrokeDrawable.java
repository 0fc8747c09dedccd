/*
 * Strokes a rectangle outline with a gradient shader, rounding only the corners whose two
 * adjoining sides were requested. The constructor fixes the paint, stroke width, corner radius and
 * a side bitmask. Each draw rebuilds the shader from the GradientStyle's colors, type and
 * orientation for the current bounds, then rebuilds and strokes the path. Alpha and color filter
 * go straight to the shared paint.
 */
package com.altevel.obsfucated.drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GradientStrokeDrawable extends Drawable {
    private final Paint paint;
    private final GradientStyle gradient;
    private final int sides;
    private final int strokeWidth;
    private final float cornerRadius;
    private final Path path;
    private final RectF bounds;

    public GradientStrokeDrawable(GradientStyle gradient, int strokeWidth, float cornerRadius, Side... sides) {
        this.gradient = gradient;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Sides are folded into a bitmask: TOP and LEFT give 1 | 8 = 9, and listing a side twice
        // changes nothing.
        int sidesValue = 0;
        for (Side side : sides) {
            sidesValue |= side.getValue();
        }
        this.sides = sidesValue;
        path = new Path();
        bounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // The stroke is centred on the path, so insetting by half the stroke keeps it inside the
        // bounds: a 4 px stroke on 0..100 gives a path from 2 to 98.
        bounds.set(
                rect.left + strokeWidth / 2f,
                rect.top + strokeWidth / 2f,
                rect.right - strokeWidth / 2f,
                rect.bottom - strokeWidth / 2f
        );

        float centerX = bounds.centerX();
        float centerY = bounds.centerY();

        Shader shader;

        int[] colors;
        // A middle color of -1 is read as no middle color, which gives a two-stop gradient.
        if (gradient.getColors().getMiddleColor() != -1) {
            colors = new int[]{gradient.getColors().getStartColor(), gradient.getColors().getMiddleColor(), gradient.getColors().getEndColor()};

        } else {
            colors = new int[]{gradient.getColors().getStartColor(), gradient.getColors().getEndColor()};
        }

        switch (gradient.getType()) {
            case LINEAR:
                // These defaults draw a horizontal line from x 0 to the inset width at mid height.
                // They stay in force for orientations other than TOP_BOTTOM and LEFT_RIGHT, such
                // as the BOTTOM_TOP that angle 90 maps to.
                float startX = 0, startY = centerY, endX = bounds.right - bounds.left, endY = centerY;
                if (gradient.getOrientation() == GradientDrawable.Orientation.TOP_BOTTOM) {
                    startX = centerX;
                    startY = bounds.top;
                    endY = bounds.bottom;
                    endX = centerX;
                } else if (gradient.getOrientation() == GradientDrawable.Orientation.LEFT_RIGHT) {
                    startX = bounds.left;
                    endX = bounds.right;
                    endY = centerY;
                }
                shader = new LinearGradient(startX, startY, endX, endY, colors, null, Shader.TileMode.CLAMP);
                break;
            case RADIAL:
                // The radius is half the longer side, so on a 200 x 100 rect the gradient ends 100
                // px from the centre.
                float radius = Math.max(bounds.width(), bounds.height()) / 2;
                shader = new RadialGradient(centerX, centerY, radius, colors, null, Shader.TileMode.CLAMP);
                break;
            case SWEEP:
                shader = new SweepGradient(centerX, centerY, colors, null);
                break;
            default:
                throw new IllegalArgumentException("Invalid GradientType");
        }

        paint.setShader(shader);

        path.reset();
        // A corner is rounded only when both of its adjoining sides are in the mask, so mask 9
        // (TOP, LEFT) rounds just the top-left corner. The whole rectangle is still stroked
        // whatever the mask holds.
        float topRadius = (sides & Side.TOP.getValue()) != 0 && (sides & Side.LEFT.getValue()) != 0 ? cornerRadius : 0;
        float rightRadius = (sides & Side.TOP.getValue()) != 0 && (sides & Side.RIGHT.getValue()) != 0 ? cornerRadius : 0;
        float bottomRadius = (sides & Side.BOTTOM.getValue()) != 0 && (sides & Side.RIGHT.getValue()) != 0 ? cornerRadius : 0;
        float leftRadius = (sides & Side.BOTTOM.getValue()) != 0 && (sides & Side.LEFT.getValue()) != 0 ? cornerRadius : 0;

        // Radii go in x/y pairs clockwise from top-left, the order Path.addRoundRect expects.
        path.addRoundRect(bounds, new float[]{topRadius, topRadius, rightRadius, rightRadius, bottomRadius, bottomRadius, leftRadius, leftRadius}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because gradient colors and alpha can let underlying content
        // show through.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Each side is a separate bit, so any combination fits in one int.
     */
    public enum Side {
        TOP(1),
        RIGHT(1 << 1),
        BOTTOM(1 << 2),
        LEFT(1 << 3);

        private final int value;

        Side(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
