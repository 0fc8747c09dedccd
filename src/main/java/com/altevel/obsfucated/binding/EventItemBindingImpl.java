/*
 * Fills an event row's time and title text from an EventModel. The constructor maps three views
 * (the root BaseView at 0, time at 1, title at 2), then invalidateAll sets bit 0x2 and requests a
 * rebind. setModel sets bit 0x1, notifies the model property and requests another rebind.
 * executeBindings copies and clears the mask under the lock, then writes both texts whenever
 * either bit is set.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class EventItemBindingImpl extends EventItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final com.talribex.sctv.view.BaseView headerView;

    public EventItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 3 covers slots 0 to 2, which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EventItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.talribex.sctv.view.newviews.BodyTextView) bindings[1]
            , (com.talribex.sctv.view.newviews.BodyTextView) bindings[2]
            );
        this.headerView = (com.talribex.sctv.view.BaseView) bindings[0];
        this.headerView.setTag(null);
        this.timeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setModel(@Nullable com.altevel.obsfucated.model.EventModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks the model as changed; it is OR-ed in so that a pending 0x2 from
            // invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.altevel.obsfucated.resources.BindingIds.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen inside the lock, so a setModel that arrives during the
            // pass sets fresh bits for the next rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTime = null;
        java.lang.String modelTitle = null;
        com.altevel.obsfucated.model.EventModel model = mModel;

        // 0x3 covers both the model bit and the invalidate bit; for example, after invalidateAll
        // alone (0x2) the texts are still refreshed from the current mModel.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.time
                    modelTime = model.getTime();
                    // read model.title
                    modelTitle = model.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model both locals stay null, so both text views are set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, modelTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, modelTitle);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
