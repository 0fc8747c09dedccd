/*
 * Binds a single label to a LabelTextView that is itself the layout root. setLabel stores the text
 * and sets bit 1, and invalidateAll sets bit 2. When either bit is set, executeBindings passes the
 * stored text to TextViewBindingAdapter.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.newviews.LabelTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.resources.BindingIds;

public class LabelTextBinding extends LabelBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Null because the only slot is the root at index 0, which mapBindings returns in a
     * one-element array.
     */
    private static final SparseIntArray VIEW_IDS = null;
    private long mDirtyFlags = -1;
    private final LabelTextView mboundView0;

    public LabelTextBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, INCLUDES, VIEW_IDS));
    }

    @Override
    public void setLabel(String label) {
        // Storing before marking bit 1 ensures the requested pass reads this value. Listeners are
        // told of the property change before the rebind is requested.
        this.mLabel = label;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.label);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Zeroed under the lock so that a setLabel arriving mid-pass marks a new bit instead
            // of being cleared.
            this.mDirtyFlags = 0;
        }
        String label = this.mLabel;
        // Text is set on either flag, so the initial invalidateAll() binds whatever mLabel holds, null
        // included.
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, label);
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
            // Only bit 2 is set here, yet executeBindings() still binds the label because it tests both bits.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    private LabelTextBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0);
        this.mboundView0 = (LabelTextView) views[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
