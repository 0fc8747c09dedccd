/*
 * A SurfaceView that shrinks its measured size to match a video's width-to-height ratio. A ratio
 * of 0 means none is set, so the size measured by super is kept.
 */
package vn.galvalix.vtvgotv.ima.mediaframework.layeredvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoSurfaceView extends SurfaceView {
    private float videoWidthHeightRatio = 0;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        if (videoWidthHeightRatio != 0) {
            // Relative difference between the video ratio and the view ratio. Example: 16:9 video
            // (about 1.778) in a 1000x1000 view gives 0.778, so the height becomes 562; in a
            // 1920x800 view it gives -0.259, so the width becomes 1422.
            float ratio = videoWidthHeightRatio / ((float) w / h) - 1.0f;

            // Differences within 1% leave the size unchanged.
            if (ratio > .01f) {
                // View is taller than video
                h = (int) (w / videoWidthHeightRatio);
            } else if (ratio < -.01f) {
                // View is wider than video
                w = (int) (h * videoWidthHeightRatio);
            }

        }

        setMeasuredDimension(w, h);
    }

    public void setVideoWidthHeightRatio(float videoWidthHeightRatio) {
        // Relayout is requested only when the ratio actually changes.
        if (this.videoWidthHeightRatio != videoWidthHeightRatio) {
            this.videoWidthHeightRatio = videoWidthHeightRatio;
            requestLayout();
        }
    }
}
