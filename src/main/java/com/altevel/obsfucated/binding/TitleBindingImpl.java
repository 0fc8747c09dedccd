/*
 * Writes a title string into one text view. setTitle() or invalidateAll() raises flags and
 * requests a rebind. executeBindings() copies and clears the flags under the lock, then sets the
 * text if either flag was raised. There is no include and no other bound view.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.TitleTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BR;

public class TitleBindingImpl extends TitleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final BaseView mboundView0;

    /**
     * 0x1 marks a new title and 0x2 a full rebind from invalidateAll(). Starting at -1 keeps hasPendingBindings() true until
     * the first executeBindings().
     */
    private long mDirtyFlags = -1L;

    public TitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two binding slots: 0 is the root and 1 is the title view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TitleTextView) bindings[1]);
        this.mboundView0 = (BaseView) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);

        setRootTag(root);
        // Called last, so the first pass writes whatever mTitle holds at that point into the title
        // view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void setTitle(java.lang.String Title) {
        // The title is stored before the flag is raised, so the scheduled pass reads the new
        // value.
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mTitle is read after the lock is released. A setTitle() racing with this line raises the
        // flag again, so a second pass rewrites the text with the latest value.
        java.lang.String title = mTitle;

        // A null title is passed to TextViewBindingAdapter.setText unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
}
