/*
 * Binds a ResultItem to a card holding an image, a title and a subtitle. setItem sets bit 1 and
 * invalidateAll sets bit 2. executeBindings sets the card's corner radius only on bit 2, because
 * the radius depends on resources rather than on the item, and it reloads the image and texts on
 * either bit.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.LabelTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.model.ResultItem;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.DimenIds;
import com.altevel.obsfucated.resources.ViewIds;

public class VodCardBindingImpl extends TextItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Slots 1, 2 and 4 are not in sViewsWithIds, so mapBindings finds them by binding tag; they
     * are kept here rather than in the base class.
     */
    private final CardView cardView;
    private final BaseImageView imageView;
    private final LabelTextView subTitleView2;
    private final BaseView mRoot;
    private long mDirtyFlags = -1L;

    static {
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.info_view, 5);
        // info_view and subtitle_view take slots 5 and 6, and the base's infoView and subTitleView
        // come from them.
        sViewsWithIds.put(ViewIds.subtitle_view, 6);
        sIncludes = null;
    }

    public VodCardBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public void setItem(ResultItem resultItem) {
        mItem = resultItem;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String url = null;
        String subTitle = null;
        String title = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ResultItem resultItem = mItem;
        // A null item leaves url, title and subTitle null, and those nulls are still passed to the
        // image loader and both text views.
        if (((dirtyFlags & 3L) != 0L) && (resultItem != null)) {
            url = resultItem.getImageUrl();
            title = resultItem.getTitle();
            subTitle = resultItem.getSubTitle();
        }
        if ((dirtyFlags & 2L) != 0L) {
            CardView view = cardView;
            // The dimension is truncated to int before DeviceInfo2.scale is applied.
            view.setRadius(DeviceInfo2.scale((int) view.getResources().getDimension(DimenIds.corner_radius)));
        }
        if ((dirtyFlags & 3L) != 0L) {
            BaseImageView baseImageView = imageView;
            // The corner radius is passed unscaled, while the image width and height go through
            // DeviceInfo2.scale; the image is loaded with CENTER_CROP.
            DrawingUtils.loadImage(imageView, url, null, (int) baseImageView.getResources().getDimension(DimenIds.corner_radius), null, DrawingUtils.ScaleType.CENTER_CROP, DeviceInfo2.scale((int) baseImageView.getResources().getDimension(DimenIds.image_width)), DeviceInfo2.scale((int) baseImageView.getResources().getDimension(DimenIds.image_height)));
            // The subtitle goes to the LabelTextView in slot 4, not to the base's subTitleView
            // from slot 6.
            TextViewBindingAdapter.setText(subTitleView2, subTitle);
            TextViewBindingAdapter.setText(titleView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private VodCardBindingImpl(DataBindingComponent bindingComponent, View view, Object[] array) {
        // Slots 3, 6 and 5 become the base's titleView, subTitleView and infoView; no local fields
        // are observed.
        super(bindingComponent, view, 0, (BodyTextView) array[3], (BaseView) array[6], (BaseView) array[5]);
        this.mRoot = (BaseView) array[0];
        this.mRoot.setTag(null);
        this.cardView = (CardView) array[1];
        this.cardView.setTag(null);
        this.imageView = (BaseImageView) array[2];
        this.imageView.setTag(null);
        this.subTitleView2 = (LabelTextView) array[4];
        this.subTitleView2.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
