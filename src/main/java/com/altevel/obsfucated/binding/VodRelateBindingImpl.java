/*
 * setData stores a related-item record and sets bit 1, and invalidateAll sets bit 2.
 * executeBindings refreshes the image and both texts when either bit is set. The flags are copied
 * and cleared under the lock, so a setData call made during a pass is left for the next one.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velrilio.model.VODRelateModel;
import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import com.talribex.sctv.view.newviews.LabelTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.resources.BindingIds;

/**
 * Binds a VODRelateModel.Data to an icon image and two text views.
 */
public class VodRelateBindingImpl extends VodRelatedItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final BaseView mRoot;
    private long mDirtyFlags = -1L;

    public VodRelateBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Four slots, all found by binding tag: root, icon, body and label. Both static tables are
        // null.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setData(VODRelateModel.Data vodRelateModel) {
        mData = vodRelateModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        String icon = null;
        String label = null;
        String body = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        VODRelateModel.Data relateData = mData;
        // A null record leaves all three values null, and they are still applied below.
        if ((dirtyFlags & 3L) != 0L && relateData != null) {
            icon = relateData.getImage();
            label = relateData.getTitle();
            body = relateData.getInfo();
        }
        if ((dirtyFlags & 3L) != 0L) {
            // The locals share names with the view fields, so the views are reached through this.
            DrawingUtils.loadImage(this.icon, icon, null, 32, null, null, null, null);
            TextViewBindingAdapter.setText(this.label, label);
            TextViewBindingAdapter.setText(this.body, body);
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private VodRelateBindingImpl(DataBindingComponent bindingComponent, View view, Object[] array) {
        // Slot 1 is the icon, slot 3 the label and slot 2 the body, passed to the base in that
        // order.
        super(bindingComponent, view, 0, (BaseImageView) array[1], (LabelTextView) array[3], (BodyTextView) array[2]);
        this.icon.setTag(null);
        this.mRoot = (BaseView) array[0];
        this.mRoot.setTag(null);
        this.label.setTag(null);
        this.body.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    static {
        // Runs at class initialization, before any constructor, even though it sits at the end of
        // the class.
        sViewsWithIds = null;
        sIncludes = null;
    }
}
