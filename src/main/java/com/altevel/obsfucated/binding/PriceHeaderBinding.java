/*
 * Binds a header that includes layout_left_header as a child binding. The outer binding has
 * nothing of its own to bind, so executeBindings only runs the child's pending work. invalidateAll
 * invalidates the child as well, and hasPendingBindings reports the child's state. mapBindings
 * fills five slots: the root at 0, the LinearLayout holding the include at 1, the child binding at
 * 2, and the two texts found by id at 3 and 4.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * Binds no values of its own. Its only dirty state is the rebind request set by invalidateAll(), and pending
 * work in the included child also counts as pending.
 */
public class PriceHeaderBinding extends TextPairBinding2 {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray VIEW_IDS;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        // Declares that the view in slot 1 contains one include whose binding goes into slot 2.
        INCLUDES.setIncludes(1, new String[]{"layout_left_header"}, new int[]{2}, new int[]{LayoutIds.layout_left_header});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(ViewIds.price_header_first_text, 3);
        VIEW_IDS.put(ViewIds.price_header_second_text, 4);
    }

    public PriceHeaderBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, INCLUDES, VIEW_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.child);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked outside this binding's lock, and only after this binding's own
        // flags were found clear.
        if (this.child.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.child.invalidateAll();
        requestRebind();
    }

    private PriceHeaderBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 1, (BaseView) views[0], (BaseTextView) views[4], (BaseTextView) views[3], (ImageBodyBinding) views[2]);
        this.headerView.setTag(null);
        this.mboundView0 = (LinearLayout) views[1];
        this.mboundView0.setTag(null);
        // Registering the child makes its rebind requests go through this binding.
        setContainedBinding(this.child);
        setRootTag(view);
        invalidateAll();
    }
}
