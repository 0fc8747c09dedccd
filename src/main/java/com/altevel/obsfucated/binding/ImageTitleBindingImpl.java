/*
 * Binds the title variable to the icon view. setTitle stores the value, marks bit 0x1 dirty and
 * requests a rebind. executeBindings later passes the title to DrawingUtils.loadImage for
 * iconView, with every other argument null. Bit 0x2 is the invalidate-all bit, so both a new title
 * and a full invalidation reload the image.
 */
package com.altevel.obsfucated.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talribex.sctv.view.BaseImageView;
import com.talribex.sctv.view.BaseView;
import androidx.databinding.DataBindingComponent;
import com.altevel.obsfucated.drawing.DrawingUtils;
import com.altevel.obsfucated.resources.BindingIds;

public class ImageTitleBindingImpl extends ImageTitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Bit 0x1 is the title, bit 0x2 the invalidate-all bit.
   */
  private long dirtyFlags = -1L;

  public ImageTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: the root header view at 0 and the icon at 1; no ids are mapped.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  @Override
  public void setTitle(@Nullable String title) {
    this.title = title;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.title);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so a setTitle made during the bind sets a fresh
    // bit and triggers another pass instead of being cleared.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String title = this.title;
    // Mask 0x3 covers both bits: after setTitle the flags are 0x1, after invalidateAll 0x2, and
    // either gives a non-zero result.
    if ((dirtyFlags & 0x3L) != 0) {
        DrawingUtils.loadImage(
        iconView,
        title,
        null,
        null,
        null,
        null,
        null,
        null
        );
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces rather than ORs, since the invalidate bit alone already passes the 0x3 mask in
      // executeBindings.
      dirtyFlags = 2L;
    }
    requestRebind();
  }

  private ImageTitleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        , (BaseView) bindings[0]
        , (BaseImageView) bindings[1]
        );
    this.headerView.setTag(null);
    this.iconView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
