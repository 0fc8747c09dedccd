/*
 * Loads an image into the image view from the String given to setText, with a corner radius read
 * from resources. mapBindings fills four slots: the root at 0, the image at 1, and the focus and
 * image-container views at 2 and 3, which become the base class's subtitleView and titleView. Bit
 * 0x1 marks a new text and bit 0x2 a full invalidate. Either bit makes executeBindings reload the
 * image.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

public class ImageTextBindingImpl extends ImageTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // focusView maps to slot 2 and imageContainer to slot 3; the constructor passes slot 3 as
        // the title argument and slot 2 as the subtitle argument.
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.focusView, 2);
        sViewsWithIds.put(com.altevel.obsfucated.resources.ViewIds.imageContainer, 3);
    }
    @NonNull
    private final com.talribex.sctv.view.BaseView titleView2;

    public ImageTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots, because the highest index used is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.talribex.sctv.view.BaseImageView) bindings[1]
            , (com.talribex.sctv.view.BaseView) bindings[3]
            , (com.talribex.sctv.view.BaseView) bindings[2]
            );
        this.imageView.setTag(null);
        // The root view is kept in a private field because the base constructor takes no argument
        // for slot 0.
        this.titleView2 = (com.talribex.sctv.view.BaseView) bindings[0];
        this.titleView2.setTag(null);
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
    public void setText(@Nullable java.lang.String Text) {
        this.mText = Text;
        synchronized(this) {
            // OR-ing in 0x1 keeps a pending 0x2 from invalidateAll, so both causes are served by
            // the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.altevel.obsfucated.resources.BindingIds.text);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is copied and reset under the lock, so a setText that arrives mid-pass sets
            // fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String text = mText;
        if ((dirtyFlags & 0x3L) != 0) {
            // getDimension returns a float pixel size that the cast truncates; for example, 12.75
            // becomes a radius of 12.
            com.altevel.obsfucated.drawing.DrawingUtils.loadImage(this.imageView, text, null,
                    (int)(this.imageView.getResources().getDimension(com.altevel.obsfucated.resources.DimenIds.cornerRadius)),
                    null, null, null, null);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
