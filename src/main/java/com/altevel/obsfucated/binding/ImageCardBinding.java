/*
 * Binds an image card. Three setters each store an input, mark a dirty bit and request a rebind;
 * executeBindings then reads all three stored values together to load the image through
 * DrawingUtils. On a full rebind it also sets the card's corner radius. Views come from a
 * four-slot mapBindings array: the root BaseView at 0, the CardView at 1, the BaseImageView at 2
 * and the overlay at 3.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.BindingIds;
import com.altevel.obsfucated.resources.DimenIds;
import com.altevel.obsfucated.resources.ViewIds;
import com.altevel.obsfucated.drawing.DrawingUtils;

/**
 * Flag bits: 1 image URL, 2 placeholder, 4 error, 8 full rebind from invalidateAll(). The card radius depends
 * only on bit 8.
 */
public class ImageCardBinding extends ImageItemBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final BaseView mboundView0;
    private final CardView mboundView1;

    static {
        // Only the overlay is located through this id map; mapBindings fills slots 0 to 2 without
        // it.
        VIEW_IDS.put(ViewIds.image_card_overlay, 3);
    }

    public ImageCardBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, INCLUDES, VIEW_IDS));
    }

    /**
     * The value is stored first and the bit set under the lock afterwards, so the pass this
     * requests reads the new value. The other two setters follow the same order with bits 1 and 2.
     */
    @Override
    public void setError(Integer error) {
        this.mError = error;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingIds.error);
        super.requestRebind();
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.imageUrl);
        super.requestRebind();
    }

    @Override
    public void setPlaceholder(Integer placeholder) {
        this.mPlaceholder = placeholder;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.placeholder);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under one lock means a setter that runs during the pass sets
            // fresh bits and triggers another pass, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String imageUrl = this.mImageUrl;
        Integer placeholder = this.mPlaceholder;
        Integer error = this.mError;
        // Mask 15 covers every bit, so any single change reloads the image with all three stored
        // values. For example, setPlaceholder alone gives flags 2, and 2 & 15 is nonzero.
        if ((dirtyFlags & 15) != 0) {
            BaseImageView baseImageView = this.image;
            DrawingUtils.loadImage(baseImageView, imageUrl, null, (int) baseImageView.getResources().getDimension(DimenIds.corner_radius), null, DrawingUtils.ScaleType.FIT, placeholder, error);
        }
        if ((dirtyFlags & 8) != 0) {
            CardView cardView = this.mboundView1;
            cardView.setRadius(DeviceInfo2.scale((int) cardView.getResources().getDimension(DimenIds.corner_radius)));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending setter bits are replaced; the 15 mask in
            // executeBindings still reloads the image.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    private ImageCardBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0, (BaseImageView) views[2], (BaseView) views[3]);
        this.image.setTag(null);
        this.mboundView0 = (BaseView) views[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CardView) views[1];
        this.mboundView1.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
