/*
 * Binds one image URL into the image view. setImageUrl sets dirty bit 1 and invalidateAll sets bit
 * 2. executeBindings copies and clears the flags under the lock and reloads the image whenever
 * either bit is set. The RecyclerView and container are only looked up here and are left for
 * callers to configure.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.res.BR;
import com.altevel.obsfucated.resources.ViewIds;

public class RecyclerBindingImpl extends RecyclerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The container and list are found by id at slots 2 and 3. Slot 0 is the root and slot 1 the
    // image, which are found through binding tags.
    sViewsWithIds.put(ViewIds.recycler_container, 2);
    sViewsWithIds.put(ViewIds.recycler_list, 3);
  }

  // views
  private final BaseView container3;

  private long mDirtyFlags = -1L;

  public RecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  @Override
  public void setImageUrl(String imageUrl) {
    this.mImageUrl = imageUrl;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.imageUrl);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read after the lock is released; a setImageUrl call racing with this pass sets bit 1 again,
    // so the next pass reloads the image.
    String imageUrl = mImageUrl;

    if ((dirtyFlags & 3L) != 0) {
      // Only the view and URL are given; the radius, scale type and size slots are left null,
      // unlike in the payment item's icon load.
      DrawingUtils.loadImage(this.image, imageUrl, null, null, null, null
          , null, null);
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
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  private RecyclerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (BaseImageView) bindings[1]
      , (RecyclerView) bindings[3]
      , (BaseView) bindings[2]
      );
    this.image.setTag(null);
    this.container3 = (BaseView) bindings[0];
    this.container3.setTag(null);
    setRootTag(root);
    // invalidateAll() runs last, once image and container3 are assigned.
    invalidateAll();
  }
}
