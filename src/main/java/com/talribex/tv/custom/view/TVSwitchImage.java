/*
 * Cycles through images by id in an ImageSwitcher, one step every 5000 ms while playing.
 * setListImage stores the id list, marks playback on and queues autoSwitchTask on the handler.
 * Each run calls showNext, which advances currentIndex with wraparound, queues the next run and
 * hands the id to showImage. showImage loads the image through AppUtils.loadImageTarget into the
 * ImageSwitcherTarget, skipping an id that is already shown.
 */
package com.talribex.tv.custom.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.resources.StyleAttrs;
import com.altevel.obsfucated.widget.FadeImageView;
import com.altevel.obsfucated.widget.ImageSwitcherTarget;

import java.util.Vector;

public class TVSwitchImage extends BaseView {

    /**
     * Wraps the switcher; image loads are aimed at it, and setListImage reaches the switcher
     * through getImageSwitcher.
     */
    ImageSwitcherTarget imageSwitcher;
    private FadeImageView[] imageHolders = new FadeImageView[2];
    private float[] pointX = new float[2], pointY = new float[2];
    /**
     * Bound to the looper of the thread that creates this view; autoSwitchTask runs there.
     */
    private Handler handler = new Handler() ;
    /**
     * Advances only while isPlaying; because showNext queues it again, it repeats every 5000 ms.
     */
    private Runnable autoSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                showNext();
            }
        }
    };
    /**
     * Raw Vector of Long ids, cast back in showNext. setListImage keeps the caller's own vector,
     * so later changes by the caller are seen here.
     */
    private Vector imageList = new Vector();
    /**
     * Id last sent to the loader; 0 at start and after an empty list.
     */
    private long currentImageId = 0;
    private int currentIndex = 0;
    private boolean isPlaying = false;
    private boolean needCheckLow = false;

    public TVSwitchImage(Context context) {
        super(context);
        initSwitcher();
    }


    public TVSwitchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwitcher();
    }

    private void initSwitcher() {
        ImageSwitcher imgSwitcher = new ImageSwitcher(getContext());
        // Enter and exit animations are skipped when AppUtils.lowMemory is set.
        if (!AppUtils.lowMemory) {
            imgSwitcher.setInAnimation(getContext(), StyleAttrs.inAnimation);
            imgSwitcher.setOutAnimation(getContext(), StyleAttrs.outAnimation);
        }
        // The switcher calls this factory for each of its two views; each view fills the frame and
        // stretches its image.
        imgSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView img = new ImageView(getContext());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                return img;
            }
        });
        addView(imgSwitcher, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageSwitcher = new ImageSwitcherTarget(imgSwitcher);
    }

    public void setListener(SwitchListener listener) {
    }

    private void showNext() {
        // Any pending switch is removed first, so only one stays queued after the one below is
        // posted.
        handler.removeCallbacks(autoSwitchTask);
        if (imageList.size() == 0) {
            return;
        }
        // Wraps past the end: with 3 ids, index 2 goes to 0.
        currentIndex++;
        if (currentIndex >= imageList.size()) {
            currentIndex = 0;
        }
        if (imageList.size() > 0) {
            handler.postDelayed(autoSwitchTask, 5000);
        }
        if (currentIndex >= imageList.size() || currentIndex < 0) {
            currentIndex = 0;
        }
        showImage((Long) imageList.get(currentIndex));
    }

    public void showImage(long id) {
        // Repeated ids are not reloaded, so a one-id list loads its image once and then keeps it.
        if (currentImageId == id) {
            return;
        }
        currentImageId = id;
        AppUtils.loadImageTarget(getContext(), imageSwitcher, id);
    }

    /**
     * An empty list clears the image. The first switch comes 5000 ms later and shows the id after
     * currentIndex, which is not reset here.
     */
    public void setListImage(Vector<Long> imgList) {
        if (imgList.size() == 0) {
            imageSwitcher.getImageSwitcher().setImageDrawable(null);
            currentImageId = 0;
        }
        imageList = imgList;
        if (needCheckLow) {
            if (AppUtils.lowMemory) {
                // In low-memory mode with needCheckLow set, only the first id is kept; the loop
                // removes from the end down to index 1.
                for (int i = imageList.size() - 1; i > 0; i--) {
                    imageList.remove(i);

                }
            }
        }
        isPlaying = true;
        handler.postDelayed(autoSwitchTask, 5000);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // The switcher's factory made the two image views, its children.
        ImageSwitcher switcher = (ImageSwitcher) getChildAt(0);
        for (int i = 0; i < switcher.getChildCount(); i++)
            ((ImageView) switcher.getChildAt(i)).setScaleType(scaleType);
    }

    abstract static class SwitchListener {
    }

    /**
     * Takes effect on the next setListImage call.
     */
    public void setNeedCheckLow(boolean checkLow) {
        needCheckLow = checkLow;
    }

}
