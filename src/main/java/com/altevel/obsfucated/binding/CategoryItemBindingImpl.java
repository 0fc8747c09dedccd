/*
 * Concrete binding for the category item layout that loads a CategoryItem's image URL into the
 * image view. setItem stores the item, sets dirty bit 1 and requests a rebind. executeBindings
 * then takes and clears the dirty bits under the object lock and loads the image only when a bit
 * in mask 3 is set. The constructor maps the five views by index, then calls invalidateAll, so the
 * first pass calls the image loader with a null URL if no item has been set yet.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.velrilio.activity.CategoryItem;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.resources.BR;

public class CategoryItemBindingImpl extends CategoryItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout view IDs to slots in the views array that mapBindings fills: card to slot 2,
     * thumbnail to slot 3 and container to slot 4.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the item changed and bit 2 means a full invalidation.
     */
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(com.altevel.obsfucated.resources.ViewIds.categoryCard, 2);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.categoryThumbnail, 3);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.categoryContainer, 4);
    }

    public CategoryItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String imageUrl;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CategoryItem categoryItem = this.item;
        // Mask 3 covers both bits, so setItem or invalidateAll alone triggers the load; for
        // example, flags 2 with no item give a null imageUrl.
        long itemFlags = dirtyFlags & 3;
        if (itemFlags == 0 || categoryItem == null) {
            imageUrl = null;
        } else {
            imageUrl = categoryItem.getImageUrl();
        }
        if (itemFlags != 0) {
            // This runs only when a relevant bit is set, so a pass with no pending item change
            // leaves the image untouched.
            DrawingUtils.loadImage(this.image, imageUrl, null, null, null, null, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which replaces a pending item bit with 2; that value still
            // falls inside mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setItem(CategoryItem categoryItem) {
        this.item = categoryItem;
        synchronized (this) {
            // ORing keeps a pending invalidation bit, so a single pass handles both.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    private CategoryItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slots 4, 2 and 3 match the IDs registered in the static block; the image comes from slot
        // 1 and the badge from slot 0.
        super(bindingComponent, view, 0, (BaseView) views[4], (CardView) views[2], (BaseImageView) views[1], (BaseImageView) views[3], (BaseView) views[0]);
        // All bits start set, and invalidateAll below narrows them to 2; either value makes
        // hasPendingBindings return true until the first pass.
        this.mDirtyFlags = -1;
        this.image.setTag(null);
        this.badge.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
