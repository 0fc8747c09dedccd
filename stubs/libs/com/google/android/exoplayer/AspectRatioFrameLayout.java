/* Stand-in for ExoPlayer 1.x (com.google.android.exoplayer), which no registry here serves: only the members that galvalix calls; playback itself goes through ExoPlayer 2 (unnamed.VideoPlayer). */
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that holds the video surface (layouts inflate it). */
public class AspectRatioFrameLayout extends FrameLayout {
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
