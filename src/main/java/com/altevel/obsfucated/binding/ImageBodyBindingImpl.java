/*
 * Binds one string variable into the body text view. setText stores the value and sets dirty bit
 * 1, and invalidateAll sets bit 2. executeBindings takes and clears the flags under the lock
 * before writing the text, so a value set while a pass runs is picked up by the next pass.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import com.talribex.sctv.view.newviews.BodyTextView;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.res.BR;
import com.altevel.obsfucated.resources.ViewIds;

public class ImageBodyBindingImpl extends ImageBodyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 4 hold views looked up by id. Slot 0 is the root and slot 1 the body, which are
    // found through their binding tags.
    sViewsWithIds.put(ViewIds.body_icon, 2);
    sViewsWithIds.put(ViewIds.body_container, 3);
    sViewsWithIds.put(ViewIds.body_image, 4);
  }

  // views
  private final BaseView container2;

  private long mDirtyFlags = -1L;

  public ImageBodyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @Override
  public void setText(String text) {
    this.mText = text;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    // Notifies observers of this binding's text property before scheduling the rebind.
    notifyPropertyChanged(BR.text);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String text = mText;

    // Either bit 1 from setText or bit 2 from invalidateAll() rewrites body.
    if ((dirtyFlags & 3L) != 0) {
      TextViewBindingAdapter.setText(this.body, text);
    }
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
  public void invalidateAll() {
    synchronized(this) {
      // Replaces the flags rather than ORing into them; bit 2 alone still satisfies the mask of 3
      // in executeBindings.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  private ImageBodyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (BaseImageView) bindings[2]
      , (BaseImageView) bindings[4]
      , (BodyTextView) bindings[1]
      , (BaseView) bindings[3]
      );
    this.container2 = (BaseView) bindings[0];
    this.container2.setTag(null);
    this.body.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
