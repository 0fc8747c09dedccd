/*
 * Connects a title-and-list layout to its views. mapBindings fills three slots: the root BaseView
 * at 0, the TitleTextView found by title_list_title at 1 and the RecyclerView found by
 * title_list_items at 2. The private constructor hands the title and list to TitleListBaseBinding,
 * then requests a first pass.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

/**
 * Has no bound expressions. The single flag from invalidateAll() only keeps hasPendingBindings() returning true until executeBindings()
 * resets it to 0.
 */
public class TitleListBinding2 extends TitleListBaseBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts nonzero, so hasPendingBindings already returns true before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1;
    private final BaseView mboundView0;

    static {
        VIEW_IDS.put(ViewIds.title_list_title, 1);
        VIEW_IDS.put(ViewIds.title_list_items, 2);
    }

    public TitleListBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, INCLUDES, VIEW_IDS));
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

    private TitleListBinding2(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Slot 2 is cast to RecyclerView and slot 1 to TitleTextView, matching the ids in
        // VIEW_IDS; another view type in either slot throws ClassCastException.
        super(bindingComponent, view, 0, (RecyclerView) views[2], (TitleTextView) views[1]);
        this.mboundView0 = (BaseView) views[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
