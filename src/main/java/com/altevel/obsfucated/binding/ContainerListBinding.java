/*
 * Connects a list layout to its views. The public constructor has mapBindings fill a two-slot
 * array: the root BaseView at index 0 and the RecyclerView found by container_list_items at index
 * 1. The private constructor then hands the list to ListBaseBinding and schedules a first binding
 * pass.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * Has no bound values. The flag set by invalidateAll() only keeps hasPendingBindings() returning true until executeBindings() clears it.
 */
public class ContainerListBinding extends ListBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps the list's view id to slot 1, which is the index the private constructor casts to
     * RecyclerView.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final BaseView mboundView0;

    static {
        VIEW_IDS.put(ViewIds.container_list_items, 1);
    }

    public ContainerListBinding(DataBindingComponent bindingComponent, View view) {
        // The 2 sets the size of the array mapBindings returns, so it must cover the highest slot
        // used in VIEW_IDS.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, INCLUDES, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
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
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ContainerListBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0, (RecyclerView) views[1]);
        this.mboundView0 = (BaseView) views[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        // Runs last so the first pass is requested only after every view field has been assigned.
        invalidateAll();
    }
}
