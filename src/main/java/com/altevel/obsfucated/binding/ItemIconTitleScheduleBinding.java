/*
 * Moves an ItemModel onto the views of a schedule row. setModel and invalidateAll set bits in
 * mDirtyFlags and ask for a rebind. executeBindings takes and clears those bits under the lock,
 * sets the icon when a model is present, and passes the model to the included binding, which it
 * then runs. Pending work is reported as either this binding's bits or the included binding's.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.model.ItemModel;
import com.altevel.obsfucated.resources.BR;
import com.altevel.obsfucated.resources.LayoutIds;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;

/**
 * ItemBinding's implementation for item_icon_title_schedule: the row's icon (play or remind) and the
 * included layout_time_and_title, which shows the item's time and title.
 */
public class ItemIconTitleScheduleBinding extends ItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = null;

    static {
        // View 0, the root, holds the include of layout_time_and_title, whose binding goes to slot
        // 2 of the mapped array.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[] {"layout_time_and_title"}, new int[] {2}, new int[] {LayoutIds.layout_time_and_title});
    }

    /** 0x1 marks a new model and 0x2 a full rebind from invalidateAll(). */
    private long mDirtyFlags = -1L;

    public ItemIconTitleScheduleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemIconTitleScheduleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (BaseImageView) bindings[1], (EventItemBinding) bindings[2], (BaseView) bindings[3], (BaseView) bindings[4], (BaseView) bindings[5]);
        setContainedBinding(this.includedBinding);
        root.setTag(null);
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        this.subView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass binds even before setModel is called.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return includedBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public void setModel(ItemModel model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemModel model = mModel;
        // Mask 0x3 covers both reasons. Example: after setModel on a bound row the flags are 0x1,
        // so this block runs. With no bits set, only the included binding is run.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves the previous icon in place, while the included binding still
            // receives the null.
            if (model != null) {
                DrawingUtils.setImageResource(this.imageView, model.getIcon());
            }
            this.includedBinding.setModel(model);
        }
        executeBindingsOn(includedBinding);
    }
}
