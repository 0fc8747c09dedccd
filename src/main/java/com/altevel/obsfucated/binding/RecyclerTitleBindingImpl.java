package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.DataBindingComponent;

/**
 * This binding has no variables. The title view and recycler view are only looked up, so executeBindings() never
 * writes to them.
 */
public class RecyclerTitleBindingImpl extends TitleListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots 1 and 2, which the private constructor casts to TitleTextView and
        // RecyclerView. Keep these indices in step with those casts.
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.title_view, 1);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.recycler_view, 2);
    }

    private final BaseView mboundView0;

    /**
     * Starts with all bits set, so hasPendingBindings() stays true until executeBindings() runs. The invalidateAll() call in the constructor
     * narrows it to 0x1, the only bit used here.
     */
    private long dirtyFlags = -1L;

    public RecyclerTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 3 matches the highest slot read from bindings (2) plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TitleTextView) bindings[1]);
        this.mboundView0 = (BaseView) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
