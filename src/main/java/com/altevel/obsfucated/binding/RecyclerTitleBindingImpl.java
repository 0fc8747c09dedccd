package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import com.altevel.obsfucated.databinding.BindingComponent;

/**
 * This binding has no variables. The title view and recycler view are only looked up, so h() never
 * writes to them.
 */
public class RecyclerTitleBindingImpl extends TitleListBinding {

    private static final ViewDataBinding.i sIncludes = null;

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
     * Starts with all bits set, so p() stays true until h() runs. The r() call in the constructor
     * narrows it to 0x1, the only bit used here.
     */
    private long dirtyFlags = -1L;

    public RecyclerTitleBindingImpl(BindingComponent bindingComponent, View root) {
        // The 3 matches the highest slot read from bindings (2) plus one.
        this(bindingComponent, root, ViewDataBinding.u(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RecyclerTitleBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[2], (TitleTextView) bindings[1]);
        this.mboundView0 = (BaseView) bindings[0];
        this.mboundView0.setTag(null);

        D(root);
        r();
    }

    @Override
    public boolean p() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void r() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        y();
    }

    @Override
    protected void h() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
