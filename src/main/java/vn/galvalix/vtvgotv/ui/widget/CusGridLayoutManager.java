/*
 * Grid layout manager whose smooth scroll to an adapter position uses a slower custom linear
 * scroller. Each constructor keeps the context it gets, because the scroller is only built later,
 * on each smooth-scroll call.
 */
package vn.galvalix.vtvgotv.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class CusGridLayoutManager extends GridLayoutManager {
    private Context context;
    public CusGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public CusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    public CusGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The base call starts the default scroller first; startSmoothScroll below then replaces
        // it with the slower one, so only the custom one finishes the scroll.
        super.smoothScrollToPosition(recyclerView, state, position);
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Uses the grid's own vector, so the direction follows its orientation and
                // reverse-layout setting.
                return CusGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // slower than the default scroll speed
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: at 320 dpi that is 110 / 320 ≈ 0.34 ms, so a
                // 1000-pixel scroll takes about 344 ms before deceleration.
                return (float) 110 / (float) displayMetrics.densityDpi;

            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
