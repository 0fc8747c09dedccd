/*
 * Wires the detail layout of DetailBinding2 to seven included row bindings and binds no data of
 * its own. Its flags only mark that a pass is due. executeBindings clears them and runs each row,
 * hasPendingBindings is true if this binding or any row has pending work, and invalidateAll resets
 * every row before requesting a rebind.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.ViewIds;

public class DetailInfoBindingImpl extends DetailBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final BaseView mRoot;
    private long mDirtyFlags = -1L;

    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(10)).setIncludes(0, new String[]{"layout_title_and_value", "layout_title_and_value", "layout_title_and_value", "layout_title_and_value", "layout_title_and_value", "layout_title_and_value", "layout_title_and_large_value"}, new int[]{1, 2, 3, 4, 5, 6, 7}, new int[]{LayoutIds.layout_title_and_value, LayoutIds.layout_title_and_value, LayoutIds.layout_title_and_value, LayoutIds.layout_title_and_value, LayoutIds.layout_title_and_value, LayoutIds.layout_title_and_value, LayoutIds.layout_title_and_large_value});
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.title_text, 8);
        // The title and divider are found by id in slots 8 and 9. The seven included rows fill
        // slots 1 to 7, all inside the root at slot 0, and only slot 7 uses the large-value row
        // layout.
        sViewsWithIds.put(ViewIds.divider, 9);
    }

    public DetailInfoBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing here is bound from a variable, so the flags are cleared without being read.
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(priceRow);
        ViewDataBinding.executeBindingsOn(infoRow);
        ViewDataBinding.executeBindingsOn(bottomRow);
        ViewDataBinding.executeBindingsOn(timeRow);
        ViewDataBinding.executeBindingsOn(extraRow);
        ViewDataBinding.executeBindingsOn(nameRow);
        ViewDataBinding.executeBindingsOn(logoRow);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return priceRow.hasPendingBindings() || infoRow.hasPendingBindings() || bottomRow.hasPendingBindings() || timeRow.hasPendingBindings() || extraRow.hasPendingBindings() || nameRow.hasPendingBindings() || logoRow.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value works, as neither executeBindings nor hasPendingBindings tests a
            // particular bit.
            mDirtyFlags = 128L;
        }
        priceRow.invalidateAll();
        infoRow.invalidateAll();
        bottomRow.invalidateAll();
        timeRow.invalidateAll();
        extraRow.invalidateAll();
        nameRow.invalidateAll();
        logoRow.invalidateAll();
        requestRebind();
    }

    private DetailInfoBindingImpl(DataBindingComponent bindingComponent, View view, Object[] array) {
        // Slots go to the base by position: 1 priceRow, 2 infoRow, 3 bottomRow, 4 timeRow, 5
        // extraRow, 6 nameRow, 7 logoRow (the large-value row), 8 the title and 9 the divider.
        super(bindingComponent, view, 7, (TextPairBinding) array[1], (TextPairBinding) array[6], (TextPairBinding) array[4], (TitleSubtitleBinding) array[7], (TextPairBinding) array[2], (TextPairBinding) array[5], (TextPairBinding) array[3], (TitleTextView) array[8], (View) array[9]);
        setContainedBinding(priceRow);
        setContainedBinding(nameRow);
        setContainedBinding(timeRow);
        setContainedBinding(logoRow);
        setContainedBinding(infoRow);
        setContainedBinding(extraRow);
        setContainedBinding(bottomRow);
        mRoot = (BaseView) array[0];
        mRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
