/*
 * An image view that starts with a flat color or a default drawable and then loads a picture from
 * a URL through AppUtils. Failed loads are retried on the PlaybackUtils handler with growing
 * delays. retryPending stays true until a load succeeds, and loadImage is both the entry point and
 * the retry task.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Callback;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.ResourceIds;

public class BackgroundView extends AppCompatImageView {

    private boolean retryPending = true;
    private String imageUrl = "";
    private int defaultColor = Color.WHITE;
    int retryCount = 0;

    public BackgroundView(Context context) {
        super(context);
        applyBackground();
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            // Reads the integer attribute "defaultColor" with no namespace; if the attribute is
            // absent the fallback is black, not the white field default.
            defaultColor = attrs.getAttributeIntValue(null, "defaultColor", Color.BLACK);
        }
        applyBackground();
    }

    private void applyBackground() {
        // -1 is the int value of opaque white (Color.WHITE), so a white default, including the
        // one-argument constructor's, shows the default drawable instead of a flat color.
        if (defaultColor == -1) {
            setDefaultBackground();
        } else {
            setBackgroundColor(defaultColor);
        }
    }

    public void setDefaultBackground() {
        setBackgroundResource(ResourceIds.defaultBackground);
    }

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            loadImage();
        }
    };

    public void loadImage() {
        // Clearing any queued retry first keeps at most one retry scheduled when loadImage is also
        // called directly.
        PlaybackUtils.getHandler().removeCallbacks(retryRunnable);
        if (!retryPending) return;
        if (imageUrl.length() == 0) return;

        AppUtils.loadImageCallbackIfEmpty(getContext(), this, imageUrl, new Callback() {
            @Override
            public void onError() {
                retryCount++;
                retryPending = true;
                int delayInSeconds = 0;
                // Backoff by failure count: 10 s after the first failure, 30 s after the second,
                // 60 s after the third, then 120 s for every later one.
                switch (retryCount) {
                    case 1:
                        delayInSeconds = 10;
                        break;
                    case 2:
                        delayInSeconds = 30;
                        break;
                    case 3:
                        delayInSeconds = 60;
                        break;
                    default:
                        delayInSeconds = 120;
                        break;
                }
                PlaybackUtils.getHandler().postDelayed(retryRunnable, delayInSeconds * 1000);
            }

            @Override
            public void onSuccess() {

                retryPending = false;


            }
        });
    }

    public void setImageUrl(String newImageUrl) {
    }
}
