/*
 * Binding for a page layout of fifteen views found by id, with no included layouts and no bound
 * variables. It hands typed views to DetailBinding. Its flags only record that a pass is due, so
 * executeBindings has nothing to set.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseTextView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.HeaderTextView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.ViewIds;

public class PageDetailBindingImpl extends DetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final BaseView mRoot;
    private long mDirtyFlags = -1L;

    static {
        // No layouts are included. content_container through footer_text take slots 1 to 15 in
        // order and slot 0 is the root, so mapBindings is asked for sixteen slots.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(ViewIds.content_container, 1);
        sViewsWithIds.put(ViewIds.header_container, 2);
        sViewsWithIds.put(ViewIds.title_text, 3);
        sViewsWithIds.put(ViewIds.poster_container, 4);
        sViewsWithIds.put(ViewIds.poster_image, 5);
        sViewsWithIds.put(ViewIds.description_text, 6);
        sViewsWithIds.put(ViewIds.info_container, 7);
        sViewsWithIds.put(ViewIds.info_text, 8);
        sViewsWithIds.put(ViewIds.icon_image, 9);
        sViewsWithIds.put(ViewIds.item_list, 10);
        sViewsWithIds.put(ViewIds.body_text, 11);
        sViewsWithIds.put(ViewIds.bottom_container, 12);
        sViewsWithIds.put(ViewIds.action_container, 13);
        sViewsWithIds.put(ViewIds.button_container, 14);
        sViewsWithIds.put(ViewIds.footer_text, 15);
    }

    public PageDetailBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared without being read, because no view here depends on a variable.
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
            // Setting a bit and requesting a rebind makes hasPendingBindings true until the next
            // pass runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private PageDetailBindingImpl(DataBindingComponent bindingComponent, View view, Object[] array) {
        // Arguments go to DetailBinding by position, not in slot order; if a view moves to another
        // slot in the layout, it must move here too, since the casts are the only check.
        super(bindingComponent, view, 0, (BaseImageView) array[5], (BaseImageView) array[9], (RecyclerView) array[10], (BodyTextView) array[11], (BodyTextView) array[8], (BaseTextView) array[15], (BodyTextView) array[6], (HeaderTextView) array[3], (BaseView) array[14], (BaseView) array[13], (BaseView) array[1], (BaseView) array[2], (BaseView) array[4], (BaseView) array[7], (BaseView) array[12]);
        mRoot = (BaseView) array[0];
        mRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
