/*
 * Binding for a layout whose only named view is the list in slot 1. It binds no variables, so its
 * flags only record that a pass is due: invalidateAll sets them and the next executeBindings
 * clears them.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

public class ListItemBindingImpl extends ListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final BaseView mRoot;
    private long mDirtyFlags = -1L;

    static {
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.recycler_list, 1);
        sIncludes = null;
    }

    public ListItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Two slots: the root at 0 and recycler_list at 1; no layouts are included.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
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
            // Bit 1 is the only flag used, and it only makes hasPendingBindings true until the
            // next pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ListItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] array) {
        // Zero local fields, as nothing observable is bound; slot 1 becomes the base's
        // recyclerView.
        super(bindingComponent, view, 0, (RecyclerView) array[1]);
        this.mRoot = (BaseView) array[0];
        this.mRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
