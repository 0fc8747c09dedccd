/*
 * Image view that, whenever a non-null bitmap or bitmap drawable is set, rewrites its own layout
 * width or height so the view keeps the image's aspect ratio. baseType picks which dimension stays
 * fixed. It needs layout params to be in place before an image arrives, since adjustSize reads and
 * writes them as MarginLayoutParams; HomeTitle adds it at a fixed 55 by 55 scaled size first.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.talribex.sctv.view.BaseImageView;

public class IconImage extends BaseImageView {
    /**
     * 1: width follows the height, 2: height follows the width, 3: chosen by ratio
     */
    private int baseType = 1;
    /**
     * Target aspect for mode 3; while either value is zero, mode 3 behaves like mode 1.
     */
    private int ratioHeight = 0;
    private int ratioWidth = 0;

    public IconImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconImage(Context context) {
        super(context);
    }

    /**
     * Resizes the view to keep the bitmap's aspect ratio.
     *
     * @param bitmapWidth
     * @param bitmapHeight
     */
    private void adjustSize(int bitmapWidth, int bitmapHeight) {
        // In mode 1 the height is kept. For example, a height of 55 and a 200 by 100 bitmap give a
        // width of 55 * 200 / 100 = 110. Mode 2 keeps the width and derives the height the same
        // way. Any other baseType value leaves the size as it is.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (baseType == 1) {
            mlp.width = (mlp.height * bitmapWidth / bitmapHeight);
        } else if (baseType == 2) {
            mlp.height = (mlp.width * bitmapHeight / bitmapWidth);
        } else if (baseType == 3) {
            if (ratioHeight == 0 || ratioWidth == 0) {
                mlp.width = mlp.height * bitmapWidth / bitmapHeight;
            } else {
                if (bitmapWidth / bitmapHeight > ratioWidth / ratioHeight) {
                    mlp.height = mlp.width * bitmapHeight / bitmapWidth;
                } else {
                    mlp.width = mlp.height * bitmapWidth / bitmapHeight;
                }
            }
        }
        setLayoutParams(mlp);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            adjustSize(bm.getWidth(), bm.getHeight());
        }
    }

    /**
     * The drawable is cast to BitmapDrawable to read its bitmap size, so only bitmap drawables can
     * be set here.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            adjustSize(bm.getWidth(), bm.getHeight());
        }
    }

    /**
     * Takes effect on the next image set; the current size is not recomputed.
     */
    public void setBaseType(int value) {
        baseType = value;
    }
}
