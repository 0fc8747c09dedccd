/*
 * Concrete CategoryBinding that maps the inflated views into a three-slot array and tracks pending
 * work in a dirty-flag bitmask. The root BaseView takes slot 0, and sViewsWithIds places the
 * header and the list in slots 1 and 2. setModel only stores the model without marking anything
 * dirty. executeBindings just clears the flags, so no view here is updated from the model.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class CategoryBindingImpl extends CategoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the private constructor: headerView goes to 1
        // and categoryList to 2.
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.headerView, 1);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.categoryList, 2);
    }

    public CategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 3 entries from the view tree under root; the size must
        // cover the highest slot index used, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.talribex.sctv.tv.HeaderView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.talribex.sctv.view.BaseView) bindings[0]
            );
        // Resets the root BaseView's tag after mapping, before setRootTag stores this binding on
        // root.
        this.baseView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which keeps hasPendingBindings true until executeBindings
                // clears the mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(@Nullable com.velrilio.activity.CategoryModel Model) {
        // No dirty bit is set and no rebind is requested, so a new model does not by itself cause
        // a binding pass.
        this.mModel = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared without being read, so the pass only marks the binding as up
            // to date.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all 64 bits set, but the constructor's call to invalidateAll replaces that with
     * 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
