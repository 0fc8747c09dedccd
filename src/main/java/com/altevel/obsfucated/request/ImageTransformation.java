/*
 * A Picasso transformation that redraws a loaded bitmap as a rounded rectangle inset by a margin,
 * leaving the corners and the margin transparent; key() names every setting so Picasso caches each
 * variant apart.
 */
package com.altevel.obsfucated.request;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Rounds the corners of a loaded image: all of them, or only the top ones. */
public class ImageTransformation implements Transformation {
    public enum Position { ALL, TOP }

    private final int radius;
    private final int margin;
    private final Position position;

    public ImageTransformation(int radius, int margin) {
        this(radius, margin, Position.ALL);
    }

    public ImageTransformation(int radius, int margin, Position position) {
        this.radius = radius;
        this.margin = margin;
        this.position = position;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader paints the source pixels at their own positions, so the shape crops the
        // image rather than scaling it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(output);
        float right = width - margin;
        float bottom = height - margin;
        // For a 200x100 source with margin 4 and radius 10 the shape is (4,4,196,96).
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        if (position == Position.TOP) {
            // The lower corners are drawn square again.
            canvas.drawRect(new RectF(margin, bottom - radius, right, bottom), paint);
        }
        // Picasso expects the source to be recycled when a different bitmap is returned.
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ", position=" + position + ")";
    }
}
