/*
 * Image view that tells an optional ImageCallback, 100 ms after each setImageDrawable, whether an
 * image is now shown or was removed, and that leaves key presses to other views.
 */
package com.talribex.sctv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseImageView extends AppCompatImageView {
    private ImageCallback callback = null;

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context) {
        super(context);

    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // The callback field is read when the runnable runs, not when it is posted, so a callback
        // set within the delay still hears about this change.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (drawable != null) {
                        callback.onImageSet(BaseImageView.this);
                    } else {
                        callback.onImageRemove(BaseImageView.this);
                    }
                }
            }
        }, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as unhandled and skips the image view's own key handling.
        return false;
    }

    public void setImageCallback(ImageCallback callback) {
        this.callback = callback;
    }

    public abstract static class ImageCallback {
        public abstract void onImageSet(BaseImageView view);

        public abstract void onImageRemove(BaseImageView view);
    }
}
